/*
 * Binds a two-level alarm list in which group header rows and notification child rows share one
 * RecyclerView, and picks each row's layout by its view type. The status string given to the
 * constructor decides which action buttons appear on headers and on children. Every button is
 * registered as a child click, so the hosting screen receives the taps. A child row shows a short
 * time label and, when it has a reading, the value and unit on a background graded by the alarm
 * type and by how far the value lies into that type's range. The page counters serve the caller's
 * paged loading and are not read by the binding code.
 */
package com.calratro.iot.prevention.ui.prevention.message.adapter;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;

import com.android.third.util.StringUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.util.ColorUtil;
import com.calratro.iot.prevention.util.DateUtil;
import com.calratro.iot.prevention.util.DensityUtils;
import com.calratro.iot.prevention.util.ShapeUtil;
import com.calratro.iot.prevention.vo.NotifiesGroupVO;
import com.calratro.iot.prevention.vo.NotifiesVO;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Date;

/**
 * Items must implement MultiItemEntity and report TYPE_GROUP or TYPE_CHILD. bindItem casts group
 * items to NotifiesGroupVO and child items to NotifiesVO according to that type.
 */
public class DeviceMsgDetailAdapter extends BaseMultiItemQuickAdapter {
    public static final int TYPE_GROUP = 0;
    public static final int TYPE_CHILD = 1;

    /**
     * Matched exactly against the alarm-type labels in createBackground to pick a value range;
     * null gives a plain solid background.
     */
    private String alarmType;
    /**
     * Compared with the codes "9", "3", "8" and "1" to choose which buttons are visible. The child
     * branch checks for null and sends a null status to its last case.
     */
    private String status;
    /**
     * Formats readings without grouping and with up to 11 fraction digits, dropping trailing
     * zeros: 220.50 prints as "220.5" and 13.0 as "13".
     */
    private final DecimalFormat decimalFormat;

    /**
     * Current page number. It starts at getInitialPage(), which is 1, and only nextPage advances
     * it.
     */
    private int page = getInitialPage();
    private int pageSize = 50;//一次性加载几条数据

    public DeviceMsgDetailAdapter(String alarmType, String status) {
        // Starts with no data; rows are supplied later through the base adapter's data methods.
        super(null);
        this.alarmType = alarmType;
        this.status = status;
        // Links each view type to its row layout; bindItem switches on the same constants.
        addItemType(TYPE_GROUP, R.layout.listitem_msg_device_group);
        addItemType(TYPE_CHILD, R.layout.listitem_msg_device_child);
        decimalFormat = new DecimalFormat("###################.###########");

    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Every item is treated as a MultiItemEntity, which the multi-type base adapter needs in
        // order to read its type.
        bindItem(helper, (MultiItemEntity) item);
    }


    protected void bindItem(BaseViewHolder helper, MultiItemEntity item) {
        // The base adapter takes the holder's view type from the item's getItemType, so each cast
        // below matches the layout registered for that type.
        switch (helper.getItemViewType()) {
            case TYPE_GROUP:
                NotifiesGroupVO entity = (NotifiesGroupVO) item;
                // Select-all label with the group size in full-width parentheses, e.g. a size of
                // 12 ends in "（12）".
                helper.setText(R.id.tvAll, "全选（" + entity.getSize() + "）");
                int position = helper.getAdapterPosition();
                // Header buttons by status, where setGone(id, true) means visible: "9" shows only
                // tvTrain, "3" hides both, and any other value shows only tvFalse.
                if (status.equals("9")) {
                    helper.setGone(R.id.tvFalse, false);
                    helper.setGone(R.id.tvTrain, true);
                } else if (status.equals("3")) {
                    helper.setGone(R.id.tvFalse, false);
                    helper.setGone(R.id.tvTrain, false);
                } else {
                    helper.setGone(R.id.tvFalse, true);
                    helper.setGone(R.id.tvTrain, false);
                }

                // tvHasSolve is hidden for every status, although its click is still registered
                // below.
                helper.setGone(R.id.tvHasSolve, false);

                // These ids are delivered to the adapter's item-child click listener, where the
                // screen tells the header buttons apart by view id.
                helper.addOnClickListener(R.id.tvAll)
                        .addOnClickListener(R.id.tvCanel)
                        .addOnClickListener(R.id.tvFalse)
                        .addOnClickListener(R.id.tvHasSolve)
                        .addOnClickListener(R.id.tvRepairs)
                        .addOnClickListener(R.id.tvViolationCanel)
                        .addOnClickListener(R.id.tvViolationGot)
                        .addOnClickListener(R.id.tvTrain)
                ;
                break;

            case TYPE_CHILD:
                NotifiesVO notifiesVO = (NotifiesVO) item;
                // formatTime can return null, for example for a short time string or after an
                // exception. The time view is then removed from the row.
                String time = formatTime(notifiesVO);
                if (StringUtils.isNotBlank(time)) {
                    helper.setText(R.id.tvTime, time);
                    helper.setGone(R.id.tvTime, true);
                } else {
                    helper.setGone(R.id.tvTime, false);
                }
                // Without a reading, the value box is hidden, the point-name slot shows the
                // message content, and the false-report button gets a flat color instead of its
                // drawable.
                if (notifiesVO.getValue() == null) {
                    helper.setGone(R.id.rlValue, false);
                    helper.setText(R.id.tvPointName, notifiesVO.getContent());
                    helper.setBackgroundColor(R.id.btnFalseReport, ColorUtil.parseColor("#e29b4a"));
                } else {
                    // Both branches set the false-report background, so a recycled holder never
                    // keeps the background from its previous item.
                    helper.setBackgroundRes(R.id.btnFalseReport, R.drawable.bg_rc_radius_msg_sw_btn_false);
                    helper.setGone(R.id.rlValue, true);

                    helper.setText(R.id.tvValue, notifiesVO.getValue() == null ? "0" : decimalFormat.format(notifiesVO.getValue()));
                    helper.setText(R.id.tvUnit, notifiesVO.getUnit() == null ? "" : notifiesVO.getUnit());
                    helper.setText(R.id.tvPointName, notifiesVO.getPointName());

                    // The value box background depends on both alarmType and the reading;
                    // createBackground does the grading.
                    Drawable drawable = createBackground(notifiesVO.getValue().doubleValue());
                    if (drawable != null) {
                        // View.setBackground exists from API 16; older devices use the deprecated
                        // setBackgroundDrawable.
                        if (Build.VERSION.SDK_INT >= 16)
                            helper.getView(R.id.rlValue).setBackground(drawable);
                        else
                            helper.getView(R.id.rlValue).setBackgroundDrawable(drawable);

                    }
                }
                // Child buttons by status: "8" shows repair and violation-got, "1" false report
                // and repair, "9" repair and train, "3" repair alone. Any other value, including
                // null, shows false report, resolved and repair. btnRepair is visible in every
                // case.
                if (status != null && status.equals("8")) {
                    helper.setGone(R.id.btnFalseReport, false);
                    helper.setGone(R.id.btnResolved, false);
                    helper.setGone(R.id.btnRepair, true);
                    helper.setGone(R.id.btViolationGot, true);
                    helper.setGone(R.id.btnTrain, false);
                } else if (status != null && status.equals("1")) {
                    helper.setGone(R.id.btnFalseReport, true);
                    helper.setGone(R.id.btnResolved, false);
                    helper.setGone(R.id.btnRepair, true);
                    helper.setGone(R.id.btViolationGot, false);
                    helper.setGone(R.id.btnTrain, false);
                } else if (status != null && status.equals("9")) {
                    helper.setGone(R.id.btnFalseReport, false);
                    helper.setGone(R.id.btnResolved, false);
                    helper.setGone(R.id.btnRepair, true);
                    helper.setGone(R.id.btViolationGot, false);
                    helper.setGone(R.id.btnTrain, true);
                } else if (status != null && status.equals("3")) {
                    helper.setGone(R.id.btnFalseReport, false);
                    helper.setGone(R.id.btnResolved, false);
                    helper.setGone(R.id.btnRepair, true);
                    helper.setGone(R.id.btViolationGot, false);
                    helper.setGone(R.id.btnTrain, false);
                } else {
                    helper.setGone(R.id.btnFalseReport, true);
                    helper.setGone(R.id.btnResolved, true);
                    helper.setGone(R.id.btnRepair, true);
                    helper.setGone(R.id.btViolationGot, false);
                    helper.setGone(R.id.btnTrain, false);
                }
                // All five ids are registered whatever their visibility, so the click listener
                // receives a fixed set of ids.
                helper.addOnClickListener(R.id.btnFalseReport)
                        .addOnClickListener(R.id.btnResolved)
                        .addOnClickListener(R.id.btnRepair)
                        .addOnClickListener(R.id.btViolationGot)
                        .addOnClickListener(R.id.btnTrain);
                SwipeMenuLayout swipeMenuLayout = helper.getView(R.id.swipeMenuLayout);
                // Swiping is turned off on every child row, so dragging never opens the row's
                // swipe menu.
                swipeMenuLayout.setSwipeEnable(false);
                break;

        }
    }

    /**
     * Maps the reading to a ratio from 0 to 1 within the alarm type's range, rounds it to two
     * places and blends two color pairs by it for a two-color gradient. Readings before the
     * range's start get the solid first color, and readings past its end get the solid second
     * color. The under-voltage and low-battery types run downward, so their start is the top
     * value.
     */
    private Drawable createBackground(double value) {
        int radius = DensityUtils.dp2px(mContext, 4.0F);
        // The zero entries leave those corners square; the others use the 4dp radius converted to
        // pixels.
        float[] cornerRadius = new float[]{0, 0, radius, radius, radius, radius, 0, 0};
        // Default gradient pair. Only the default case uses it unchanged; each range branch
        // overwrites both entries before building its gradient.
        int[] gradiantColors = new int[]{ColorUtil.parseColor("#F78A8A"), ColorUtil.parseColor("#D43131")};
        // Without an alarm type there is no range to grade against, so a solid color is returned
        // early.
        if (alarmType == null)
            return ShapeUtil.createShape(cornerRadius, ColorUtil.parseColor("#F78A8A"));
        // -1 marks a label that is not listed and leads to the default case below.
        int typeCode = -1;
        // Labels must match exactly; any other text keeps typeCode at -1.
        switch (alarmType) {
            case "漏电预警":
                typeCode = 0;
                break;
            case "超温预警":
                typeCode = 1;
                break;
            case "过压":
                typeCode = 2;
                break;
            case "欠压":
                typeCode = 3;
                break;
            case "过温或接触不良":
                typeCode = 4;
                break;
            case "零线混接或零线混用":
                typeCode = 5;
                break;
            case "电池电压低故障":
                typeCode = 6;
                break;
        }
        GradientDrawable background;
        double diff = 0;
        switch (typeCode) {
            case 0://漏电预警500--1800
                if (value < 500)
                    background = ShapeUtil.createShape(cornerRadius, ColorUtil.parseColor("#F78A8A"));
                else if (value >= 500 && value < 1800) {
                    // Ratio through the 500 to 1800 range: a reading of 1150 gives (1150 - 500) /
                    // 1300 = 0.5.
                    diff = (value - 500) / 1300;

                    BigDecimal bigDecimal = new BigDecimal(diff);
                    // Rounds the ratio half-up to two places, e.g. 0.33333 becomes 0.33, before it
                    // is narrowed to float for blendColor.
                    diff = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

                    int parentStartColor = ColorUtil.parseColor("#E7F78A");
                    // The start color and the end color are each blended from their own pair by
                    // the same ratio, so the whole box shifts together across the range.
                    int startColor = ColorUtil.blendColor(parentStartColor, ColorUtil.parseColor("#F78A8A"), (float) diff);
                    gradiantColors[0] = startColor;

                    int parentEndColor = ColorUtil.parseColor("#D4A331");
                    int endColor = ColorUtil.blendColor(parentEndColor, ColorUtil.parseColor("#D43131"), (float) diff);
                    gradiantColors[1] = endColor;

                    background = ShapeUtil.createGradientShape(cornerRadius, gradiantColors);
                } else {
                    // A reading of 1800 or more gets the solid end color.
                    background = ShapeUtil.createShape(cornerRadius, ColorUtil.parseColor("#D43131"));
                }

                break;
            case 1://超温预警(70--140)
                if (value < 70)
                    background = ShapeUtil.createShape(cornerRadius, ColorUtil.parseColor("#F78A8A"));
                else if (value >= 70 && value < 140) {
                    // Ratio over 70 to 140: a reading of 105 gives 35 / 70 = 0.5.
                    diff = (value - 70) / 70;

                    BigDecimal bigDecimal = new BigDecimal(diff);
                    diff = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

                    int parentStartColor = ColorUtil.parseColor("#E7F78A");
                    int startColor = ColorUtil.blendColor(parentStartColor, ColorUtil.parseColor("#F78A8A"), (float) diff);
                    gradiantColors[0] = startColor;

                    int parentEndColor = ColorUtil.parseColor("#D4A331");
                    int endColor = ColorUtil.blendColor(parentEndColor, ColorUtil.parseColor("#D43131"), (float) diff);
                    gradiantColors[1] = endColor;

                    background = ShapeUtil.createGradientShape(cornerRadius, gradiantColors);
                } else {
                    background = ShapeUtil.createShape(cornerRadius, ColorUtil.parseColor("#D43131"));
                }
                break;
            case 2: //过压 （253-380）
                if (value < 253)
                    background = ShapeUtil.createShape(cornerRadius, ColorUtil.parseColor("#F78A8A"));
                else if (value >= 253 && value < 380) {
                    // Ratio over 253 to 380: a reading of 316.5 gives 63.5 / 127 = 0.5.
                    diff = (value - 253) / 127;

                    BigDecimal bigDecimal = new BigDecimal(diff);
                    diff = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

                    int parentStartColor = ColorUtil.parseColor("#E7F78A");
                    int startColor = ColorUtil.blendColor(parentStartColor, ColorUtil.parseColor("#F78A8A"), (float) diff);
                    gradiantColors[0] = startColor;

                    int parentEndColor = ColorUtil.parseColor("#D4A331");
                    int endColor = ColorUtil.blendColor(parentEndColor, ColorUtil.parseColor("#D43131"), (float) diff);
                    gradiantColors[1] = endColor;

                    background = ShapeUtil.createGradientShape(cornerRadius, gradiantColors);
                } else {
                    background = ShapeUtil.createShape(cornerRadius, ColorUtil.parseColor("#D43131"));
                }
                break;
            case 3: //欠压 （0--187）
                // Under-voltage runs downward: above 187 gets the solid first color, and 0 or
                // below gets the solid end color.
                if (value > 187)
                    background = ShapeUtil.createShape(cornerRadius, ColorUtil.parseColor("#F78A8A"));
                else if (value > 0 && value <= 187) {
                    // A reading of 46.75 gives 0.25, and the blends use 1 - 0.25 = 0.75, so the
                    // ratio grows as the reading falls, mirroring the rising ranges.
                    diff = value / 187;
                    BigDecimal bigDecimal = new BigDecimal(diff);
                    diff = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

                    int parentStartColor = ColorUtil.parseColor("#E7F78A");
                    int startColor = ColorUtil.blendColor(parentStartColor, ColorUtil.parseColor("#F78A8A"), (float) (1 - diff));
                    gradiantColors[0] = startColor;

                    int parentEndColor = ColorUtil.parseColor("#D4A331");
                    int endColor = ColorUtil.blendColor(parentEndColor, ColorUtil.parseColor("#D43131"), (float) (1 - diff));
                    gradiantColors[1] = endColor;

                    background = ShapeUtil.createGradientShape(cornerRadius, gradiantColors);
                } else {
                    background = ShapeUtil.createShape(cornerRadius, ColorUtil.parseColor("#D43131"));
                }
                break;
            case 4://过温或接触不良(50--140)
                if (value < 50)
                    background = ShapeUtil.createShape(cornerRadius, ColorUtil.parseColor("#F78A8A"));
                else if (value >= 50 && value < 140) {
                    // Ratio over 50 to 140: a reading of 95 gives 45 / 90 = 0.5.
                    diff = (value - 50) / 90;
                    BigDecimal bigDecimal = new BigDecimal(diff);
                    diff = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

                    int parentStartColor = ColorUtil.parseColor("#E7F78A");
                    int startColor = ColorUtil.blendColor(parentStartColor, ColorUtil.parseColor("#F78A8A"), (float) diff);
                    gradiantColors[0] = startColor;

                    int parentEndColor = ColorUtil.parseColor("#D4A331");
                    int endColor = ColorUtil.blendColor(parentEndColor, ColorUtil.parseColor("#D43131"), (float) diff);
                    gradiantColors[1] = endColor;

                    background = ShapeUtil.createGradientShape(cornerRadius, gradiantColors);
                } else {
                    background = ShapeUtil.createShape(cornerRadius, ColorUtil.parseColor("#D43131"));
                }
                break;
            case 5://零线混接或零线混用(1500--1800)
                if (value < 1500)
                    background = ShapeUtil.createShape(cornerRadius, ColorUtil.parseColor("#F78A8A"));
                else if (value >= 1500 && value < 1800) {
                    // Ratio over 1500 to 1800: a reading of 1650 gives 150 / 300 = 0.5.
                    diff = (value - 1500) / 300;
                    BigDecimal bigDecimal = new BigDecimal(diff);
                    diff = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

                    int parentStartColor = ColorUtil.parseColor("#E7F78A");
                    int startColor = ColorUtil.blendColor(parentStartColor, ColorUtil.parseColor("#F78A8A"), (float) diff);
                    gradiantColors[0] = startColor;

                    int parentEndColor = ColorUtil.parseColor("#D4A331");
                    int endColor = ColorUtil.blendColor(parentEndColor, ColorUtil.parseColor("#D43131"), (float) diff);
                    gradiantColors[1] = endColor;

                    background = ShapeUtil.createGradientShape(cornerRadius, gradiantColors);
                } else {
                    background = ShapeUtil.createShape(cornerRadius, ColorUtil.parseColor("#D43131"));
                }
                break;
            case 6://电池电压低故障(0--2.6)
                // Low battery also runs downward, from 2.6 to 0; 0 or below gets the solid end
                // color.
                if (value > 2.6)
                    background = ShapeUtil.createShape(cornerRadius, ColorUtil.parseColor("#F78A8A"));
                else if (value > 0 && value <= 2.6) {
                    // A reading of 0.65 gives 0.25, which the blends use as 1 - 0.25 = 0.75; a
                    // reading of 2.6 gives 1, so the blend ratio is 0.
                    diff = value / 2.6;
                    BigDecimal bigDecimal = new BigDecimal(diff);
                    diff = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

                    int parentStartColor = ColorUtil.parseColor("#E7F78A");
                    int startColor = ColorUtil.blendColor(parentStartColor, ColorUtil.parseColor("#F78A8A"), (float) (1 - diff));
                    gradiantColors[0] = startColor;

                    int parentEndColor = ColorUtil.parseColor("#D4A331");
                    int endColor = ColorUtil.blendColor(parentEndColor, ColorUtil.parseColor("#D43131"), (float) (1 - diff));
                    gradiantColors[1] = endColor;

                    background = ShapeUtil.createGradientShape(cornerRadius, gradiantColors);
                } else {
                    background = ShapeUtil.createShape(cornerRadius, ColorUtil.parseColor("#D43131"));
                }
                break;
            default:
                // Labels that are not listed get the unmodified default gradient whatever the
                // reading.
                background = ShapeUtil.createGradientShape(cornerRadius, gradiantColors);
                break;
        }
        return background;
    }


    /**
     * Standalone check of a one-fraction-digit pattern that prints "13" and then "13.3"; the
     * adapter itself does not call it.
     */
    public static void main(String[] args) {
        DecimalFormat decimalFormat = new DecimalFormat("#.#");

        System.out.println(decimalFormat.format(13.0));
        System.out.println(decimalFormat.format(13.286));
    }


    /**
     * Builds the short time label. It uses time when that is not blank and otherwise ctime
     * formatted with DateUtil.timeFormat. Today's day string is removed from the label, and
     * yesterday's is replaced with the yesterday word.
     */
    private String formatTime(NotifiesVO entity) {
        if (entity == null)
            return null;
        String temp = null;
        try {
            long longTime = DateUtil.getDaysAgo(1);
            String yesterDay = DateUtil.dayFormat.format(longTime);
            String today = DateUtil.dayFormat.format(new Date());
            // A non-blank time of 16 characters or fewer leaves temp null, so the row hides its
            // time.
            if (StringUtils.isNotBlank(entity.getTime())) {
                if (entity.getTime().length() > 16) {
                    // Keeps the eleven characters at indices 5 to 15, dropping the first five and
                    // everything after index 15.
                    String a = entity.getTime().substring(5, 16);
                    // Today's day string is removed entirely, leaving only the rest of the slice.
                    if (a.contains(today))
                        temp = a.replace(today, "");
                    else if (a.contains(yesterDay))
                        temp = a.replace(yesterDay, "昨天");
                    else
                        temp = a;
                }
            } else {
                // Used when time is blank; any exception from formatting ctime is caught below.
                temp = DateUtil.timeFormat.format(entity.getCtime());
                if (temp.contains(today))
                    temp = temp.replace(today, "");
                else if (temp.contains(yesterDay))
                    temp = temp.replace(yesterDay, "昨天");
            }

        } catch (Exception e) {
            // The exception is only printed. The method still returns temp, which is null unless
            // it was set before the failure.
            e.printStackTrace();
        }

        return temp;
    }

    public int getPage() {
        return page;
    }

    /**
     * Pre-increments, so the first call after construction or resetPage returns 2.
     */
    public int nextPage() {
        return ++page;
    }

    public void resetPage() {
        page = getInitialPage();
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * pageSize times the current page: 50 at page 1 with the default size, 100 at page 2.
     */
    public int getOffset() {
        return pageSize * page;
    }

    /**
     * Used by the next getOffset call; the current page number is kept.
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Starting value for the page field and for resetPage.
     */
    public int getInitialPage() {
        return 1;
    }
}
