package com.calratro.iot.prevention.ui.base.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.android.third.util.StringUtils;
import com.calratro.iot.prevention.util.PrefUtil;
import com.calratro.iot.prevention.vo.BuildingVO;
import com.calratro.iot.prevention.widget.RDropmenu.RFilterQueryDropDownMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's fragments: toasts, progress and message dialogs, saved settings, JSON parsing, the
 * soft keyboard and the saved-state hooks.
 */
public class BaseFragment extends Fragment {

    private static final String LOADING_MESSAGE = "加载中···";

    private PrefUtil prefUtil;
    private ProgressDialog progressDialog;
    private AlertDialog messageDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveState(outState);
    }

    /**
     * Writes the fragment's fields into the state saved by the system; subclasses call super.
     */
    protected void saveState(Bundle outState) {
        onSaveState(outState);
    }

    /**
     * Reads back what saveState wrote, before the view is created; subclasses call super.
     */
    protected void restoreState(Bundle savedInstanceState) {
        onRestoreState(savedInstanceState);
    }

    /**
     * The same hook as saveState under the name some fragments override.
     */
    protected void onSaveState(Bundle outState) {
    }

    /**
     * The same hook as restoreState under the name some fragments override.
     */
    protected void onRestoreState(Bundle savedInstanceState) {
    }

    /**
     * The arguments of a page fragment: its type under "extra_navtype".
     */
    protected Bundle createNavTypeBundle(int navType) {
        Bundle bundle = new Bundle();
        bundle.putInt("extra_navtype", navType);
        return bundle;
    }

    /**
     * The back key while this fragment is shown. Returns false when the fragment used it (for
     * example to close an edit panel) and true when the screen should handle it as usual.
     */
    public boolean onBackPressed() {
        return true;
    }

    public PrefUtil getPrefs() {
        if (prefUtil == null) {
            prefUtil = new PrefUtil(requireContext());
        }
        return prefUtil;
    }

    public PrefUtil getPrefUtil() {
        return getPrefs();
    }

    public void showToast(String message) {
        Context context = getContext();
        if (context != null && StringUtils.isNotBlank(message)) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    public void showMessage(String message) {
        showToast(message);
    }

    /**
     * The JSON array as a list, or null for blank or bad JSON.
     */
    public <T> List<T> parseList(String json, Class<T> type) {
        try {
            return StringUtils.isBlank(json) ? null : JSON.parseArray(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public <T> List<T> parseArray(String json, Class<T> type) {
        return parseList(json, type);
    }

    /**
     * The JSON object as a T, or null for blank or bad JSON.
     */
    public <T> T parseObject(String json, Class<T> type) {
        try {
            return StringUtils.isBlank(json) ? null : JSON.parseObject(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Shows the progress dialog with the message; the back key closes it.
     */
    public void showLoadingDialog(String message) {
        FragmentActivity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
        }
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void showLoading(String message) {
        showLoadingDialog(message);
    }

    public void showLoading() {
        showLoadingDialog(LOADING_MESSAGE);
    }

    /**
     * Shows the loading dialog before the first load.
     */
    public void prepareLoad() {
        showLoading();
    }

    public void showProgress(String message) {
        showLoadingDialog(message);
    }

    public void showProgressDialog(String message) {
        showLoadingDialog(message);
    }

    public void dismissLoadingDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void hideLoading() {
        dismissLoadingDialog();
    }

    public void dismissProgress() {
        dismissLoadingDialog();
    }

    public void dismissProgressDialog() {
        dismissLoadingDialog();
    }

    /**
     * Closes the progress dialog and the message dialog, whichever are open.
     */
    public void dismissDialog() {
        dismissLoadingDialog();
        if (messageDialog != null && messageDialog.isShowing()) {
            messageDialog.dismiss();
        }
    }

    /**
     * A notice with one button. A tap on the button is handed to the listener, and the dialog
     * then closes by itself.
     */
    public void showConfirmDialog(String title, String message, String buttonText,
                                  View.OnClickListener listener) {
        showMessageDialog(title, message, null, null, buttonText, listener);
    }

    /**
     * A question with a negative and a positive button; either one is handed to its listener and
     * then closes the dialog.
     */
    public void showAlertDialog(String title, String message,
                                String negativeText, View.OnClickListener negativeListener,
                                String positiveText, View.OnClickListener positiveListener) {
        showMessageDialog(title, message, negativeText, negativeListener, positiveText, positiveListener);
    }

    /**
     * Replaces the message dialog on screen, if any, unless the fragment has no live activity.
     * Without negative text there is only the positive button.
     */
    private void showMessageDialog(String title, String message,
                                   String negativeText, View.OnClickListener negativeListener,
                                   String positiveText, View.OnClickListener positiveListener) {
        FragmentActivity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (messageDialog != null && messageDialog.isShowing()) {
            messageDialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, (d, which) ->
                        positiveListener.onClick(((AlertDialog) d).getButton(which)));
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, (d, which) ->
                    negativeListener.onClick(((AlertDialog) d).getButton(which)));
        }
        messageDialog = builder.show();
    }

    /**
     * Hides the soft keyboard opened for the view's window.
     */
    public void hideSoftInput(View view) {
        Context context = getContext();
        if (context == null || view == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void hideKeyboard(View view) {
        hideSoftInput(view);
    }

    /**
     * Called when a drop-down menu closes: hides the keyboard its search field may have opened.
     */
    public void hideMenu(View menuView) {
        hideSoftInput(menuView);
    }

    /**
     * The screen width in pixels, which list adapters use to size their images.
     */
    public int getAdapterHelper() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public int getAdapterCallback() {
        return getAdapterHelper();
    }

    public int getOwner() {
        return getAdapterHelper();
    }

    /**
     * The buildings the fragment's filter menu lists after its "all" row, or none when the
     * fragment has no such menu.
     */
    public List<BuildingVO> getBuildings() {
        RFilterQueryDropDownMenu menu = findFilterMenu(getView());
        return menu == null ? new ArrayList<>() : menu.getBuildings();
    }

    private static RFilterQueryDropDownMenu findFilterMenu(View view) {
        if (view instanceof RFilterQueryDropDownMenu) {
            return (RFilterQueryDropDownMenu) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RFilterQueryDropDownMenu menu = findFilterMenu(group.getChildAt(i));
                if (menu != null) {
                    return menu;
                }
            }
        }
        return null;
    }

    @Override
    public void onDestroy() {
        dismissDialog();
        super.onDestroy();
    }
}
