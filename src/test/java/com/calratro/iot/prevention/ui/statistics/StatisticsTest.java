/*
 * Tests the statistics tab of the main screen and its four pages: patrol plans by type, risk
 * levels, departments and hidden-danger fixes. open() seeds the server with one user plus the
 * given records, logs in and keeps the tab's root view. page() switches to a tab and returns that
 * page fragment's view. set() and values() read chart data, plan() builds a patrol-plan record
 * dated a number of days back, and pick() sets a date through the page's dialog. The counts are
 * computed from the seeded records and arrive asynchronously, so each test waits with
 * AppHost.until before asserting. Records with orgId 200 are expected to be left out of every
 * count.
 */
package com.calratro.iot.prevention.ui.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.third.widget.tabLayout.SmartTabLayout;
import com.android.third.widget.tabLayout.util.v4.FragmentPagerItemAdapter;
import com.calratro.iot.prevention.AppHost;
import com.calratro.iot.prevention.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.highlight.Highlight;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import stubserver.StubServer;

/**
 * The statistics tab (Fragment_statistics and its four pages), reached from the main screen, against
 * the stand-in server, which computes the counts from the seeded records.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    /**
     * The only user, with orgId 100; seeded records of other orgs test the org filter.
     */
    private static final String USERS = "\"users\":[{\"id\":\"1\",\"account\":\"admin01\",\"password\":\"123456\",\"orgId\":\"100\",\"agreementFlag\":\"1\"}]";

    private StubServer server;
    /**
     * Root view of the statistics tab fragment, set by open() and searched by page().
     */
    private View tab;

    @After
    public void stopServer() {
        server.stop();
    }

    /** Logs in, then taps the main screen's statistics tab. */
    private void open(String records) throws Exception {
        server = AppHost.startServer("{" + USERS + "," + records + "}");
        tab = AppHost.openTab(AppHost.logIn("admin01", "123456"), R.id.rbtnTabStatistics).getView();
    }

    /** Taps the tab and returns its page. */
    private View page(int index) {
        ((SmartTabLayout) tab.findViewById(R.id.tabLayout)).getTabAt(index).performClick();
        // Idling the main looper runs the page switch and the fragment creation before the adapter
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = tab.findViewById(R.id.viewpager);
        return ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(index).getView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static DataSet<?> set(View page, int chartId, int index) {
        // Cast to DataSet so that its entries, colours and label can be read.
        return (DataSet<?>) ((Chart<?>) page.findViewById(chartId)).getData().a(index);
    }

    /** The y values of a chart's data set, as ints. */
    private static List<Integer> values(View page, int chartId, int index) {
        List<Integer> values = new ArrayList<>();
        DataSet<?> set = set(page, chartId, index);
        for (int i = 0; i < set.getEntryCount(); i++) {
            // Y values are truncated to ints so they can be compared with plain integer lists.
            values.add((int) set.getEntryForIndex(i).getY());
        }
        return values;
    }

    private static Calendar daysAgo(int days) {
        Calendar day = Calendar.getInstance();
        // A negative count moves forward, so daysAgo(-1) is tomorrow.
        day.add(Calendar.DAY_OF_MONTH, -days);
        return day;
    }

    private static String date(int daysAgo) {
        // Formats as yyyy-MM-dd, the date format the seeded planTime uses.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(daysAgo(daysAgo).getTime());
    }

    private static String plan(String org, String dep, String type, int daysAgo, String points) {
        // The points argument is inserted as raw JSON, so an empty string gives a plan with no
        // points.
        return "{\"orgId\":\"" + org + "\",\"depName\":\"" + dep + "\",\"patrol_type_code\":\"" + type
                + "\",\"planTime\":\"" + date(daysAgo) + " 00:30:00\",\"points\":[" + points + "]}";
    }

    /** Opens the page's date picker from the date view, turns the wheels to the day and confirms. */
    private static void pick(View page, int dateViewId, Calendar day) throws Exception {
        page.findViewById(dateViewId).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<View> views = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), views);
        // setValueInternal is private; calling it with notify set to true fires the change
        // listeners as a real wheel turn would, which setValue does not do.
        Method turn = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        turn.setAccessible(true);
        List<NumberPicker> wheels = new ArrayList<>();
        for (View view : views) {
            if (view instanceof NumberPicker) {
                wheels.add((NumberPicker) view);
            }
        }
        // The wheels are taken to be in year, month, day order; Calendar months count from 0, so
        // one is added.
        turn.invoke(wheels.get(0), day.get(Calendar.YEAR), true);
        turn.invoke(wheels.get(1), day.get(Calendar.MONTH) + 1, true);
        turn.invoke(wheels.get(2), day.get(Calendar.DAY_OF_MONTH), true);
        for (View view : views) {
            // Clicks every view whose text is 确定 to confirm the dialog.
            if (view instanceof TextView && "确定".contentEquals(((TextView) view).getText())) {
                view.performClick();
            }
        }
        // Idling runs the reaction to the new date, such as a toast or a new request, before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Collects the view and all of its descendants depth-first, root first.
     */
    private static void collect(View view, List<View> views) {
        views.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), views);
            }
        }
    }

    @Test
    public void troubleshootingCountsPlansByTypeAndASliceShowsItsNormalAndAbnormalPoints() throws Exception {
        String done = "{\"patrolled\":true}";
        String open = "{\"patrolled\":false}";
        // For orgId 100: two type-11 plans at 1 and 2 days back with 3 and 2 points, one type-13
        // plan at 3 days back, and one type-12 plan at 20 days back; the orgId 200 plan should
        // never count.
        open("\"patrol_plans\":[" + plan("100", "安全部", "11", 1, done + "," + done + "," + open) + ","
                + plan("100", "安全部", "11", 2, done + "," + open) + ","
                + plan("100", "工程部", "13", 3, done) + ","
                + plan("100", "工程部", "12", 20, open) + ","
                + plan("200", "他单位", "13", 1, open) + "]");
        View page = page(0);
        // Three plans means the plan 20 days back lies outside the default range, so the type-12
        // plan is not counted.
        AppHost.until(() -> "3".equals(text(page, R.id.tvPalnType)) && page.findViewById(R.id.pieChart).isShown());

        // Bars by type: index 0 (type 11) holds 2 plans, index 2 (type 13) holds 1, and type 12 at
        // index 1 shows 0.
        assertEquals(List.of(2, 0, 1, 0, 0), values(page, R.id.mBarChart, 0));
        BarChart bars = page.findViewById(R.id.mBarChart);
        assertEquals("节假日排查", bars.getXAxis().getFormattedLabel(2));
        // Donut: points per type (11: 5 points, 2 unpatrolled; 13: 1 point, patrolled), which
        // comes with its own request.
        AppHost.until(() -> "2".equals(text(page, R.id.tvAbnormal)));
        assertEquals(List.of(5, 1), values(page, R.id.pieChart, 0));
        DataSet<?> donut = set(page, R.id.pieChart, 0);
        assertEquals(Color.parseColor("#60A1A9"), donut.getColor(0));
        assertEquals(Color.parseColor("#CB8722"), donut.getColor(1));
        // The normal/abnormal ring stays hidden until a slice is selected.
        assertEquals(View.GONE, page.findViewById(R.id.llCircPieChart).getVisibility());

        ((PieChart) page.findViewById(R.id.pieChart)).highlightValue(new Highlight(0, 0, 0), true);

        assertTrue(page.findViewById(R.id.llCircPieChart).isShown());
        // Type 11's points: 2 + 1 patrolled and 1 + 1 not, so 3 normal and 2 abnormal.
        assertEquals("3", text(page, R.id.tvNormalCount));
        assertEquals("2", text(page, R.id.tvAbnormalCount));
        assertEquals(List.of(3, 2), values(page, R.id.circPieChart, 0));
    }

    @Test
    public void bothRangedTabsRefuseAStartOver30DaysBackAnEndAfterTodayAndAnInvertedRange() throws Exception {
        // Two pointless plans, at 1 and 30 days back; only the first is in the default range, so
        // the count starts at 1.
        open("\"patrol_plans\":[" + plan("100", "安全部", "11", 1, "") + "," + plan("100", "安全部", "11", 30, "") + "]");
        // Each pair holds a tab index and the view that shows its plan count; pages 0 and 2 share
        // the date rules.
        int[][] tabs = {{0, R.id.tvPalnType}, {2, R.id.tvPaln}};
        for (int[] tab : tabs) {
            View page = page(tab[0]);
            AppHost.until(() -> "1".equals(text(page, tab[1])));
            String start = text(page, R.id.tvStartTime);

            // Each refused pick shows its toast and leaves both dates unchanged, with the end
            // still today.
            pick(page, R.id.tvStartTime, daysAgo(31));
            assertEquals("应定周期不得早于30天", ShadowToast.getTextOfLatestToast());
            pick(page, R.id.tvEndTime, daysAgo(-1));
            assertEquals("应定周期不得晚于当天", ShadowToast.getTextOfLatestToast());
            // A start of tomorrow is reported as a start after the end.
            pick(page, R.id.tvStartTime, daysAgo(-1));
            assertEquals("开始时间不得大于结束时间", ShadowToast.getTextOfLatestToast());
            assertEquals(start, text(page, R.id.tvStartTime));
            assertEquals(date(0), text(page, R.id.tvEndTime));

            // 30 days back is still allowed, and the new range is what the next request counts.
            pick(page, R.id.tvStartTime, daysAgo(30));
            assertEquals(date(30), text(page, R.id.tvStartTime));
            // With the start 30 days back, both plans are counted.
            AppHost.until(() -> "2".equals(text(page, tab[1])));
        }
    }

    @Test
    public void riskTabShowsLevelCountsTheirSharesAndAPieInTheLevelColours() throws Exception {
        // Levels 1, 2, 3 and 3 for orgId 100 give a total of 4; the level-4 point belongs to orgId
        // 200.
        open("\"risk_points\":[{\"orgId\":\"100\",\"riskLevel\":\"1\"},{\"orgId\":\"100\",\"riskLevel\":\"2\"},"
                + "{\"orgId\":\"100\",\"riskLevel\":\"3\"},{\"orgId\":\"100\",\"riskLevel\":\"3\"},"
                + "{\"orgId\":\"200\",\"riskLevel\":\"4\"}]");
        View page = page(1);
        AppHost.until(() -> "4".equals(text(page, R.id.tvRiskLevel)));

        assertEquals("2", text(page, R.id.tvRiskLevel3));
        assertEquals("0", text(page, R.id.tvRiskLevel4));
        // Each share is a level's count over the total: 1/4 = 25.00%, 2/4 = 50.00%, 0/4 = 0.00%.
        assertEquals("25.00%", text(page, R.id.tvRiskLevel1Per));
        assertEquals("50.00%", text(page, R.id.tvRiskLevel3Per));
        assertEquals("0.00%", text(page, R.id.tvRiskLevel4Per));
        // Pie values follow level order 1 to 4, with the empty level kept as 0.
        assertEquals(List.of(1, 1, 2, 0), values(page, R.id.pieChart, 0));
        PieChart pie = page.findViewById(R.id.pieChart);
        String[] levels = {"低风险", "一般风险", "较大风险", "重大风险"};
        String[] colours = {"#5B8FF9", "#F6BD16", "#E47B17", "#EC431B"};
        for (int i = 0; i < 4; i++) {
            assertEquals(levels[i], pie.getData().getDataSet().getEntryForIndex(i).getLabel());
            assertEquals(Color.parseColor(colours[i]), pie.getData().getDataSet().getColor(i));
        }
    }

    @Test
    public void riskSharesKeepTwoDecimalsAndNoRiskPointsGiveZeroShares() throws Exception {
        // Three points at levels 1, 2 and 4, so each share is 1/3, shown as 33.33%.
        open("\"risk_points\":[{\"orgId\":\"100\",\"riskLevel\":\"1\"},{\"orgId\":\"100\",\"riskLevel\":\"2\"},"
                + "{\"orgId\":\"100\",\"riskLevel\":\"4\"}]");
        View page = page(1);
        AppHost.until(() -> "3".equals(text(page, R.id.tvRiskLevel)));
        assertEquals("33.33%", text(page, R.id.tvRiskLevel1Per));
        assertEquals("0.00%", text(page, R.id.tvRiskLevel3Per));
        assertEquals("33.33%", text(page, R.id.tvRiskLevel4Per));

        server.records("risk_points").clear();
        ((com.calratro.iot.prevention.widget.ImprovedSwipeLayout) page.findViewById(R.id.swipeLayout)).autoRefresh();
        AppHost.until(() -> "0".equals(text(page, R.id.tvRiskLevel)));
        assertEquals("0.00%", text(page, R.id.tvRiskLevel1Per));
        assertEquals("0", text(page, R.id.tvRiskLevel4));
    }

    @Test
    public void departmentsShowSumsGroupedBarsAndAListCountingTheEndDay() throws Exception {
        String trouble = "{\"patrolled\":true,\"trouble\":true}";
        // For orgId 100: a 安全部 plan 2 days back with one trouble, a 安全部 plan today with no points,
        // and a 工程部 plan today with two troubles.
        open("\"patrol_plans\":[" + plan("100", "安全部", "11", 2, trouble) + ","
                + plan("100", "安全部", "12", 0, "") + ","
                + plan("100", "工程部", "11", 0, trouble + "," + trouble) + ","
                + plan("200", "他单位", "11", 0, trouble) + "]");
        View page = page(2);
        // Three plans, so plans dated on the end day (today) are counted.
        AppHost.until(() -> "3".equals(text(page, R.id.tvPaln)));

        assertEquals("3", text(page, R.id.tvTroubles));
        // First set: plans per department (安全部 2, 工程部 1); second set: troubles per department (1
        // and 2).
        assertEquals(List.of(2, 1), values(page, R.id.doubleBarChart, 0));
        assertEquals(List.of(1, 2), values(page, R.id.doubleBarChart, 1));
        assertEquals("工程部", ((BarChart) page.findViewById(R.id.doubleBarChart)).getXAxis().getFormattedLabel(1));
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // One list row per department.
        AppHost.until(() -> list.getChildCount() == 2);
        View row = list.getChildAt(1);
        assertEquals("工程部", text(row, R.id.tvDepName));
        assertEquals("1", text(row, R.id.tvPlanNumber));
        assertEquals("2", text(row, R.id.tvTroubles));
    }

    @Test
    public void aDepartmentRangeWithoutPlansShowsNoDataAndTheNextRangeBringsTheChartBack() throws Exception {
        // A single plan 1 day back holding one trouble point.
        open("\"patrol_plans\":[" + plan("100", "安全部", "11", 1, "{\"trouble\":true}") + "]");
        View page = page(2);
        AppHost.until(() -> "1".equals(text(page, R.id.tvPaln)));

        // The range 30 to 20 days back contains no plans.
        pick(page, R.id.tvStartTime, daysAgo(30));
        pick(page, R.id.tvEndTime, daysAgo(20));
        AppHost.until(() -> "0".equals(text(page, R.id.tvPaln)));
        assertTrue(page.findViewById(R.id.tvNoData).isShown());
        assertEquals(View.GONE, page.findViewById(R.id.doubleBarChart).getVisibility());
        // The department list is emptied as well as the chart hidden.
        assertEquals(0, ((RecyclerView) page.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        // The dates and the pull stay usable: a range with plans shows them again.
        assertTrue(page.findViewById(R.id.tvEndTime).isShown());
        // Moving the end back to today brings the plan into range again.
        pick(page, R.id.tvEndTime, daysAgo(0));
        AppHost.until(() -> "1".equals(text(page, R.id.tvTroubles)));
        assertTrue(page.findViewById(R.id.doubleBarChart).isShown());
        assertEquals(View.GONE, page.findViewById(R.id.tvNoData).getVisibility());
    }

    @Test
    public void hiddenDangerFixesShowOver30DaysOr7DaysWithMajorDangersInRed() throws Exception {
        long day = 24L * 3600 * 1000;
        long now = System.currentTimeMillis();
        // Two fixes with state 2 fall within 30 days (3 and 10 days back); 门C has another state
        // and 旧D is 40 days old, so the list should show two rows.
        open("\"device_repair\":["
                + "{\"orgId\":\"100\",\"deviceName\":\"烟感A\",\"state\":\"2\",\"hiddenDangerLevel\":\"1\",\"hidDangerLevelName\":\"一般隐患\",\"repairReason\":\"松动\",\"createTime\":" + (now - 3 * day) + "},"
                + "{\"orgId\":\"100\",\"deviceName\":\"喷淋B\",\"state\":\"2\",\"hiddenDangerLevel\":\"2\",\"hidDangerLevelName\":\"重大隐患\",\"repairReason\":\"漏水\",\"createTime\":" + (now - 10 * day) + "},"
                + "{\"orgId\":\"100\",\"deviceName\":\"门C\",\"state\":\"0\",\"hiddenDangerLevel\":\"1\",\"hidDangerLevelName\":\"一般隐患\",\"createTime\":" + (now - 2 * day) + "},"
                + "{\"orgId\":\"100\",\"deviceName\":\"旧D\",\"state\":\"2\",\"hiddenDangerLevel\":\"2\",\"hidDangerLevelName\":\"重大隐患\",\"createTime\":" + (now - 40 * day) + "}]");
        View page = page(3);
        RecyclerView list = page.findViewById(R.id.recyclerView);
        AppHost.until(() -> list.getChildCount() == 2);

        LineChart line = page.findViewById(R.id.lineChart);
        // 31 points: one for each day from 30 days back through today.
        assertEquals(31, set(page, R.id.lineChart, 0).getEntryCount());
        // The first set adds up to 2 over the range, and the second, labelled 重大隐患, to 1.
        assertEquals(2, values(page, R.id.lineChart, 0).stream().mapToInt(Integer::intValue).sum());
        assertEquals(1, values(page, R.id.lineChart, 1).stream().mapToInt(Integer::intValue).sum());
        assertEquals("重大隐患", set(page, R.id.lineChart, 1).getLabel());
        // The first x label is the date 30 days back.
        assertEquals(date(30), line.getXAxis().getFormattedLabel(0));
        View major = list.getChildAt(1);
        assertEquals("喷淋B", text(major, R.id.tvHead));
        // The major danger's type text is drawn in #EC5757, the general one in #4A90E2.
        assertEquals(Color.parseColor("#EC5757"), ((TextView) major.findViewById(R.id.tvType)).getCurrentTextColor());
        assertEquals(Color.parseColor("#4A90E2"), ((TextView) list.getChildAt(0).findViewById(R.id.tvType)).getCurrentTextColor());

        // The 7-day view keeps 8 points (7 days back through today), so only 烟感A remains and the
        // major set sums to 0.
        page.findViewById(R.id.tvDay7).performClick();
        AppHost.until(() -> list.getChildCount() == 1 && set(page, R.id.lineChart, 0).getEntryCount() == 8);
        assertEquals("烟感A", text(list.getChildAt(0), R.id.tvHead));
        assertEquals(0, values(page, R.id.lineChart, 1).stream().mapToInt(Integer::intValue).sum());
    }
}
