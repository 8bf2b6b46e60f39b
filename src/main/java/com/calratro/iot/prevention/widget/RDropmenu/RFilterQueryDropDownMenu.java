/*
 * Keeps one Menu per header in menus, whose index is also the header's position in headerRow and
 * the menu index reported to listeners. openIndex is the only open state: toggle fills
 * contentFrame with a freshly built list or search panel for that index, and closeMenu empties and
 * hides it. Every pick or search first closes the menu, then notifies listeners, so they see
 * isExpand() false. Menus come either from setDropDownMenu or, on first attach when none were
 * given, from a building request whose result showLocationMenu turns into a list menu and a
 * one-box search menu.
 */
package com.calratro.iot.prevention.widget.RDropmenu;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.third.bcache.BFactoryHelper;
import com.calratro.iot.prevention.net.task.TaskCallback;
import com.calratro.iot.prevention.net.task.TaskRunner;
import com.calratro.iot.prevention.util.UserManager;
import com.calratro.iot.prevention.util.http.HttpClient;
import com.calratro.iot.prevention.vo.BuildingVO;
import com.calratro.iot.prevention.vo.ResData;
import com.calratro.iot.prevention.vo.UserVO;
import com.calratro.iot.prevention.vo.params.PaginationParams;
import com.hyg.dropdownmenu.DropDownMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A filter bar: a row of headers, each opening below it either a list to pick one row from or a
 * search panel of conditions (text boxes, widget 4) with a "搜索" button. A pick closes the list,
 * shows the row's text in its header and is reported to the select listeners; the search button
 * reports the conditions with the text typed. Screens either give their menus
 * ({@link #setDropDownMenu}) or, when they give none, get the location menu: "全部" and the
 * user's organisation's buildings (loaded from the server, row ids the building ids, "0" for
 * "全部"), then a search panel with a "设备名称" box.
 */
public class RFilterQueryDropDownMenu extends LinearLayout {

    private static final String BUILDINGS_URL = "https://server.example/dpaw/buildings";
    private static final String LOCATION_TITLE = "位置";
    private static final String ALL = "全部";
    /**
     * Headers are drawn in COLOR_NORMAL, and markHeaders gives COLOR_SELECTED to the open one
     * only.
     */
    private static final int COLOR_NORMAL = Color.parseColor("#666666");
    private static final int COLOR_SELECTED = Color.parseColor("#1B88F3");

    private final LinearLayout headerRow;
    private final FrameLayout contentFrame;
    /**
     * Cleared together with headerRow's views, so each Menu keeps its header at the same index.
     */
    private final List<Menu> menus = new ArrayList<>();
    /**
     * Filled only by showLocationMenu; location row k (k >= 1) is buildings.get(k - 1), since row
     * 0 is "全部".
     */
    private final List<BuildingVO> buildings = new ArrayList<>();
    /**
     * -1 while nothing is open, otherwise an index into menus.
     */
    private int openIndex = -1;
    /**
     * Set by setDropDownMenu or by the first attach; once true, onAttachedToWindow never starts
     * the building request.
     */
    private boolean menusGiven;

    /**
     * Listeners of each kind are kept in lists and called in the order added; one added twice is
     * called twice.
     */
    private final List<DropDownMenu.OnDefultMenuSelectListener> defaultSelectListeners = new ArrayList<>();
    private final List<OnMenuChangeListener> menuChangeListeners = new ArrayList<>();
    private final List<DropDownMenu.OnDefultMenuToggleListener> defaultToggleListeners = new ArrayList<>();
    private final List<OnOpenMenuListener> openMenuListeners = new ArrayList<>();
    private final List<OnMenuToggleListener> menuToggleListeners = new ArrayList<>();
    /**
     * Single-slot listeners: each setter replaces the previous one.
     */
    private ConditionSelectListener conditionListener;
    private MenuClickListener menuClickListener;
    private OnMenuCreatedListener menuCreatedListener;

    public RFilterQueryDropDownMenu(Context context) {
        this(context, null);
    }

    public RFilterQueryDropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Header row on top and content frame below it, so an open list or panel appears under the
        // headers inside this view.
        setOrientation(VERTICAL);
        headerRow = new LinearLayout(context);
        headerRow.setOrientation(HORIZONTAL);
        addView(headerRow, new LayoutParams(LayoutParams.MATCH_PARENT, dp(44)));
        contentFrame = new FrameLayout(context);
        contentFrame.setBackgroundColor(Color.WHITE);
        contentFrame.setVisibility(GONE);
        addView(contentFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    // ---- listeners ----

    public void addMenuSelectListener(DropDownMenu.OnDefultMenuSelectListener listener) {
        defaultSelectListeners.add(listener);
    }

    public void addMenuSelectListener(OnMenuChangeListener listener) {
        menuChangeListeners.add(listener);
    }

    public void addMenuToggleListener(DropDownMenu.OnDefultMenuToggleListener listener) {
        defaultToggleListeners.add(listener);
    }

    public void addMenuToggleListener(OnOpenMenuListener listener) {
        openMenuListeners.add(listener);
    }

    public void addMenuToggleListener(OnMenuToggleListener listener) {
        menuToggleListeners.add(listener);
    }

    public void setConditionListener(ConditionSelectListener listener) {
        this.conditionListener = listener;
    }

    public void setMenuClickListener(MenuClickListener listener) {
        this.menuClickListener = listener;
    }

    /**
     * Must be set before the menus are built, because addListMenu calls onMenuCreated at the
     * moment each list menu is created.
     */
    public void setOnMenuCreatedListener(OnMenuCreatedListener listener) {
        this.menuCreatedListener = listener;
    }

    // ---- menus ----

    /**
     * Sets the menus: the first two headers open the two lists, the third the search panel with
     * the conditions. The list rows have their positions as ids.
     */
    public void setDropDownMenu(String[] headers, String[] items1, String[] items2, List<ConditionVo> conditions) {
        // Set first so a later attach does not start the building request.
        menusGiven = true;
        menus.clear();
        headerRow.removeAllViews();
        // headers needs at least three entries, and both item arrays must be non-null for toList;
        // rows get their positions as ids.
        addListMenu(headers[0], toList(items1), null);
        addListMenu(headers[1], toList(items2), null);
        addConditionMenu(headers[2], conditions);
    }

    /**
     * The buildings of the location menu, in the order of its rows after "全部".
     */
    public List<BuildingVO> getBuildings() {
        return buildings;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs once: detaching and attaching again does not reload, because menusGiven stays true.
        if (!menusGiven) {
            menusGiven = true;
            loadBuildings();
        }
    }

    public boolean isExpand() {
        return openIndex >= 0;
    }

    /**
     * Closes the open list or panel, if any.
     */
    public void closeMenu() {
        // Closing when nothing is open does nothing and sends no toggle notification.
        if (openIndex < 0) {
            return;
        }
        int closed = openIndex;
        // Reset before notifying, so toggle listeners calling isExpand get false.
        openIndex = -1;
        contentFrame.removeAllViews();
        contentFrame.setVisibility(GONE);
        markHeaders();
        notifyToggle(closed, false);
    }

    /**
     * Shows the row with the text as picked in the menu, without telling the listeners.
     */
    public void selectItem(String item, int menuIndex) {
        // Out-of-range indexes are ignored, as is text not among the rows (compared with equals);
        // search menus have no items, so they are never changed.
        if (menuIndex < 0 || menuIndex >= menus.size()) {
            return;
        }
        Menu menu = menus.get(menuIndex);
        if (menu.items != null && menu.items.contains(item)) {
            menu.header.setText(item);
        }
    }

    private void addListMenu(String title, List<String> items, List<String> itemIds) {
        Menu menu = new Menu(title, items, itemIds, null);
        addHeader(menu);
        if (menuCreatedListener != null) {
            // The index is size - 1 because addHeader has just appended the menu; menu.itemIds is
            // passed so listeners get the generated position ids when none were given.
            menuCreatedListener.onMenuCreated(title, menus.size() - 1, items, menu.itemIds);
        }
    }

    private void addConditionMenu(String title, List<ConditionVo> conditions) {
        addHeader(new Menu(title, null, null, conditions));
    }

    private void addHeader(Menu menu) {
        // Taken before the add, so it equals the menu's position, and the click lambda toggles
        // that menu.
        final int index = menus.size();
        menus.add(menu);
        TextView header = new TextView(getContext());
        header.setText(menu.title);
        header.setGravity(Gravity.CENTER);
        header.setSingleLine(true);
        header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        header.setTextColor(COLOR_NORMAL);
        header.setOnClickListener(v -> toggle(index));
        // Zero width with weight 1 shares the row equally, e.g. three headers each get a third.
        headerRow.addView(header, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        menu.header = header;
    }

    private void toggle(int index) {
        // Tapping the open header closes it. With menu 0 open, a tap on header 1 first reports (0,
        // closed), then (1, opened).
        if (openIndex == index) {
            closeMenu();
            return;
        }
        if (openIndex >= 0) {
            closeMenu();
        }
        openIndex = index;
        Menu menu = menus.get(index);
        contentFrame.removeAllViews();
        // Built anew on each open: search boxes start from the values saved by the last search,
        // and lists from menu.items.
        contentFrame.addView(menu.conditions != null ? buildSearchPanel(menu) : buildList(index, menu));
        contentFrame.setVisibility(VISIBLE);
        markHeaders();
        notifyToggle(index, true);
    }

    private View buildList(final int menuIndex, final Menu menu) {
        ListView listView = new ListView(getContext());
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, menu.items));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The header text is replaced by the pick, while menu.title stays and is still what
            // OnMenuChangeListener receives.
            String item = menu.items.get(position);
            menu.header.setText(item);
            // Closes before notifying, so listeners receive the close toggle first and then the
            // pick.
            closeMenu();
            for (DropDownMenu.OnDefultMenuSelectListener listener : defaultSelectListeners) {
                listener.onSelectDefaultMenu(menuIndex, position, item);
            }
            for (OnMenuChangeListener listener : menuChangeListeners) {
                // itemIds runs parallel to items; in the location menu, position 0 gives "0" and
                // position k gives the id of building k - 1.
                listener.onMenuItemClick(position, menu.title, item, menu.itemIds.get(position));
            }
        });
        return listView;
    }

    private View buildSearchPanel(final Menu menu) {
        LinearLayout panel = new LinearLayout(getContext());
        panel.setOrientation(VERTICAL);
        int pad = dp(10);
        panel.setPadding(pad, pad, pad, pad);
        final List<EditText> boxes = new ArrayList<>();
        for (ConditionVo condition : menu.conditions) {
            EditText box = new EditText(getContext());
            box.setSingleLine(true);
            // The hint is the first value the map iterates; with one key, as ConditionVo sets out,
            // that is its only value.
            if (!condition.getMap().isEmpty()) {
                box.setHint(condition.getMap().values().iterator().next());
            }
            // Prefilled with the value stored by the last search, so reopening the panel keeps
            // what was typed.
            box.setText(condition.getValue());
            boxes.add(box);
            panel.addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        Button search = new Button(getContext());
        search.setText("搜索");
        search.setOnClickListener(v -> {
            List<ConditionVo> result = new ArrayList<>();
            // boxes and conditions line up by index because the loop above built the boxes in
            // condition order.
            for (int i = 0; i < menu.conditions.size(); i++) {
                ConditionVo condition = menu.conditions.get(i);
                String text = boxes.get(i).getText().toString().trim();
                // The original keeps the text for the next open, while listeners receive the
                // separate copies built by typed.
                condition.setValue(text);
                result.add(typed(condition, text));
            }
            // The boxes' text has already been read, so removing the panel views here loses
            // nothing.
            closeMenu();
            if (conditionListener != null) {
                conditionListener.onConditionSelected(result);
            }
            if (menuClickListener != null) {
                menuClickListener.onMenuClick(v, result);
            }
        });
        panel.addView(search, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return panel;
    }

    /**
     * The condition as handed back: same id and widget, its key now holding the text typed.
     */
    private static ConditionVo typed(ConditionVo condition, String text) {
        // A new object whose map keeps every key but gives each one the typed text, e.g.
        // {"edittext": hint} with "pump" typed becomes {"edittext": "pump"}.
        ConditionVo result = new ConditionVo();
        result.setId(condition.getId());
        result.setWidget(condition.getWidget());
        HashMap<String, String> map = new HashMap<>();
        for (Map.Entry<String, String> entry : condition.getMap().entrySet()) {
            map.put(entry.getKey(), text);
        }
        result.setMap(map);
        result.setValue(text);
        return result;
    }

    private void markHeaders() {
        for (int i = 0; i < menus.size(); i++) {
            menus.get(i).header.setTextColor(i == openIndex ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    /**
     * Groups are notified in a fixed order: the default toggle listeners, then open/close
     * listeners, then index listeners.
     */
    private void notifyToggle(int index, boolean opened) {
        for (DropDownMenu.OnDefultMenuToggleListener listener : defaultToggleListeners) {
            listener.menuToggle(opened);
        }
        for (OnOpenMenuListener listener : openMenuListeners) {
            if (opened) {
                listener.onOpenMenu();
            } else {
                listener.onCloseMenu();
            }
        }
        for (OnMenuToggleListener listener : menuToggleListeners) {
            listener.onMenuToggle(index, opened);
        }
    }

    /**
     * Asks the server for the organisation's buildings, then builds the location menu and the
     * device-name search.
     */
    private void loadBuildings() {
        new TaskRunner<>(new TaskCallback<ResData>() {
            @Override
            public ResData doInBackground() {
                // The organisation id is set only when a user with an org id is known; otherwise
                // the params are sent without it.
                PaginationParams params = new PaginationParams();
                UserVO user = BFactoryHelper.getBFactory().getBean(UserManager.class).getUser();
                if (user != null && user.getOrgId() != null) {
                    params.setOrgId(user.getOrgId().toString());
                }
                return HttpClient.request(getContext(), BUILDINGS_URL, params.toString());
            }

            @Override
            public void onPostExecute(ResData result) {
                // The menus are built from whatever result the request returns, including a failed
                // one.
                showLocationMenu(result);
            }

            @Override
            public void onFinish() {
            }
        }).execute();
    }

    private void showLocationMenu(ResData result) {
        List<BuildingVO> loaded = null;
        // Only a result code of 201 is parsed; a parse exception is treated like any other code,
        // as no buildings.
        if (result.getCode() == 201) {
            try {
                loaded = JSON.parseArray(result.getData(), BuildingVO.class);
            } catch (RuntimeException e) {
                loaded = null;
            }
        }
        // A menu is still built when loading fails, then holding only "全部". With three buildings,
        // items are ["全部", b1, b2, b3] and ids ["0", id1, id2, id3].
        buildings.clear();
        List<String> items = new ArrayList<>();
        List<String> itemIds = new ArrayList<>();
        items.add(ALL);
        itemIds.add("0");
        if (loaded != null) {
            for (BuildingVO building : loaded) {
                buildings.add(building);
                items.add(building.getName());
                itemIds.add(building.getId());
            }
        }
        // Replaces whatever menus exist, so the location list is menu 0 and the search panel is
        // menu 1.
        menus.clear();
        headerRow.removeAllViews();
        addListMenu(LOCATION_TITLE, items, itemIds);
        ConditionVo name = new ConditionVo();
        // Id 1, widget 4 and key "edittext" are what listeners get back in the typed copies from
        // this panel.
        name.setId(1L);
        HashMap<String, String> map = new HashMap<>();
        map.put("edittext", "设备名称");
        name.setMap(map);
        name.setWidget(ConditionVo.WIDGET_EDITTEXT);
        List<ConditionVo> conditions = new ArrayList<>();
        conditions.add(name);
        addConditionMenu("搜索", conditions);
        // onMenuCreated for the location list has already fired inside addListMenu, even on
        // failure, and onRequestError follows with index 0.
        if (loaded == null && menuCreatedListener != null) {
            menuCreatedListener.onRequestError(LOCATION_TITLE, 0);
        }
    }

    /**
     * A null array throws here; an empty one gives an empty list menu.
     */
    private static List<String> toList(String[] items) {
        List<String> list = new ArrayList<>();
        for (String item : items) {
            list.add(item);
        }
        return list;
    }

    private int dp(int value) {
        // Rounds dp to pixels, e.g. 44 dp at density 2.75 is 121 px.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private static class Menu {
        final String title;
        final List<String> items;
        final List<String> itemIds;
        final List<ConditionVo> conditions;
        TextView header;

        /**
         * A list menu has items and no conditions; a search menu has conditions and no items,
         * which is how toggle chooses the panel.
         */
        Menu(String title, List<String> items, List<String> itemIds, List<ConditionVo> conditions) {
            this.title = title;
            this.items = items;
            this.conditions = conditions;
            // Missing ids default to positions, e.g. three items get "0", "1", "2".
            if (items != null && itemIds == null) {
                itemIds = new ArrayList<>();
                for (int i = 0; i < items.size(); i++) {
                    itemIds.add(String.valueOf(i));
                }
            }
            this.itemIds = itemIds;
        }
    }

    /**
     * A pick in a list: its position, the menu's title, the row's text and id.
     */
    public interface OnMenuChangeListener {
        void onMenuItemClick(int position, String menuTitle, String item, String itemId);
    }

    /**
     * Called once for each open and close, including the close of the previous menu when another
     * header is tapped.
     */
    public interface OnOpenMenuListener {
        void onOpenMenu();

        void onCloseMenu();
    }

    /**
     * A list or panel opened or closed: its menu index and whether it opened.
     */
    public interface OnMenuToggleListener {
        void onMenuToggle(int menuIndex, boolean opened);
    }

    /**
     * The search button: the conditions with the text typed.
     */
    public interface ConditionSelectListener {
        void onConditionSelected(List<ConditionVo> conditions);
    }

    /**
     * The search button, with the button and the conditions with the text typed.
     */
    public interface MenuClickListener {
        void onMenuClick(View view, List<ConditionVo> conditions);
    }

    /**
     * A list menu is ready (title, index, row texts, row ids), or its rows could not be loaded.
     */
    public interface OnMenuCreatedListener {
        /**
         * Called for list menus only; search panels are never reported here.
         */
        void onMenuCreated(String menuTitle, int menuIndex, List<String> items, List<String> itemIds);

        void onRequestError(String menuTitle, int menuIndex);
    }
}
