/*
 * Checks the statistics screens against counts read from the server itself: each test reads a
 * baseline through total(), records views or shares through StatisticsManager_, waits until the
 * server counts them, then opens BusinessStatisticsActivity_, AreaStatisticsActivity_ or
 * StatisticsChatActivity_ and compares its table and chart with the baseline plus what was
 * recorded. Working from a baseline keeps the checks right whatever the server had already
 * counted. The helpers read screens back as text: rows and totalRow read the chart screen's table,
 * head its column labels, choose drives the date dialog and openChild taps a row of the expandable
 * list.
 */
package com.welmero.ualbum.thrid;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.welmero.ualbum.thrid.AlbumManageJobsTest.Jobs;
import com.welmero.ualbum.thrid.base.config.Constants;
import com.welmero.ualbum.thrid.manager.StatisticsManager_;
import com.welmero.ualbum.thrid.ui.MainActivity_;
import com.welmero.ualbum.thrid.ui.app.statistics.AreaStatisticsActivity_;
import com.welmero.ualbum.thrid.ui.app.statistics.BusinessStatisticsActivity_;
import com.welmero.ualbum.thrid.ui.app.statistics.StatisticsChatActivity_;

import com.welmero.ualbum.thrid.vo.app.statistics.BusinessStatisticsInfo;
import com.welmero.ualbum.thrid.vo.app.statistics.ParentBusinessStatisticsInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StatisticsJobsTest extends AppTest {

    @Test
    public void statisticsListOpensChartsWithTheTotalsOfTodayAndTheWeek() {
        MainActivity_ main = Jobs.startWithEmployee();
        // Baselines are taken before recording; the checks below expect exactly these plus two
        // album views and one share.
        int today = total("albumPass", "today");
        int week = total("albumPass", "week");
        int shares = total("albumShare", "today");
        StatisticsManager_ statistics = StatisticsManager_.getInstance_(main);
        statistics.albumPass("c1");
        statistics.albumPass("c1");
        // companyShare is expected to raise the albumShare count, as the wait below shows.
        statistics.companyShare("c1");
        // Polls the server until both counts have moved, so the screens opened afterwards read the
        // new totals rather than the old ones.
        waitUntil("counts recorded", () -> total("albumPass", "today") == today + 2 && total("albumShare", "today") == shares + 1);

        BusinessStatisticsActivity_ list = Jobs.next(Jobs.tapGridItem(main, Constants.UApp.NATIVE_APP_ACCOUNT), BusinessStatisticsActivity_.class);
        ExpandableListView groups = list.findViewById(R.id.elv_list);
        // Groups and their children come interleaved, in the order names() flattens the adapter.
        assertEquals(texts(list, R.string.statistics_group_album, R.string.statistics_album_views, R.string.statistics_directory_views,
                R.string.statistics_areas_views, R.string.statistics_album_share, R.string.statistics_group_user,
                R.string.statistics_online_users, R.string.statistics_operating_system, R.string.statistics_employee_times),
                names(groups));

        StatisticsChatActivity_ views = openChild(list, R.string.statistics_album_views, StatisticsChatActivity_.class);
        // The last table row is the total, a label and the count; e.g. a baseline of 5 must show
        // "5" plus the two views, "7".
        waitUntil("today's total", () -> totalRow(views).equals(Arrays.asList(views.getString(R.string.statistics_total), "" + (today + 2))));
        // The line chart's points must add up to the same total.
        assertEquals(today + 2, chartSum(views.findViewById(R.id.linechart)));

        // Row 2 of the date dialog is the one-week range, as dateRangeFollowsTheChoice checks with
        // now.minusWeeks(1).
        choose(views, 2);
        waitUntil("the week's total", () -> totalRow(views).equals(Arrays.asList(views.getString(R.string.statistics_total), "" + (week + 2))));
        assertEquals(week + 2, chartSum(views.findViewById(R.id.linechart)));

        // The list activity is still open, so the share row is tapped in the same list.
        StatisticsChatActivity_ shared = openChild(list, R.string.statistics_album_share, StatisticsChatActivity_.class);
        waitUntil("shares", () -> totalRow(shared).equals(Arrays.asList(shared.getString(R.string.statistics_total), "" + (shares + 1))));
    }

    @Test
    public void areaStatisticsListAreasWithTheirTotals() {
        MainActivity_ main = Jobs.startWithEmployee();
        // The area totals are raised by albumPass too, so one call must move both today and week
        // by one.
        int today = total("area", "today");
        int week = total("area", "week");
        StatisticsManager_.getInstance_(main).albumPass("c1");
        waitUntil("view recorded", () -> total("area", "today") == today + 1);

        BusinessStatisticsActivity_ list = Jobs.next(Jobs.tapGridItem(main, Constants.UApp.NATIVE_APP_ACCOUNT), BusinessStatisticsActivity_.class);
        AreaStatisticsActivity_ areas = openChild(list, R.string.statistics_areas_views, AreaStatisticsActivity_.class);
        TextView total = areas.findViewById(R.id.tf_total);
        // The header must read the statistics_area_browse text formatted with the new total.
        waitUntil("today's total", () -> areas.getString(R.string.statistics_area_browse, "" + (today + 1)).contentEquals(total.getText()));
        List<String> rows = visibleTexts(areas.findViewById(R.id.elv_list));
        // The list must contain that area name, and its amounts must add up to the header's total.
        assertTrue(rows.toString(), rows.contains("未知地区"));
        assertEquals(today + 1, sumOfNumbers(rows));

        choose(areas, 2);
        waitUntil("the week's total", () -> areas.getString(R.string.statistics_area_browse, "" + (week + 1)).contentEquals(total.getText()));
        assertEquals(week + 1, sumOfNumbers(visibleTexts(areas.findViewById(R.id.elv_list))));
    }

    @Test
    public void dateRangeFollowsTheChoice() {
        // Built straight from an intent with a fixed type and chart kind; only the date labels and
        // column heads are checked, so no recorded data is needed.
        StatisticsChatActivity_ chart = Robolectric.buildActivity(StatisticsChatActivity_.class,
                StatisticsChatActivity_.intent(RuntimeEnvironment.getApplication()).statisticsTypeExtra("albumPass")
                        .graphTypeExtra("line").statisticsName("x").get()).setup().get();
        LocalDate now = LocalDate.now();
        // Dialog rows 0 to 3 run from today, yesterday, a week back and a month back; every range
        // ends today.
        LocalDate[] from = {now, now.minusDays(1), now.minusWeeks(1), now.minusMonths(1)};
        // Ranges of a day or less list times, longer ones list dates.
        int[] column = {R.string.statistics_time, R.string.statistics_time, R.string.statistics_date, R.string.statistics_date};
        for (int choice = 0; choice < 4; choice++) {
            choose(chart, choice);
            assertEquals(from[choice].toString(), ((TextView) chart.findViewById(R.id.ft_from_date)).getText().toString());
            assertEquals(now.toString(), ((TextView) chart.findViewById(R.id.ft_to_date)).getText().toString());
            ViewGroup head = chart.findViewById(R.id.rl_statistics_form_head);
            // The head's last child holds the column labels.
            assertEquals(texts(chart, column[choice], R.string.statistics_count), visibleTexts(head.getChildAt(head.getChildCount() - 1)));
        }
    }

    @Test
    public void tableColumnsFollowTheStatisticsType() {
        MainActivity_ main = Jobs.startWithEmployee();
        // Only saleManshare gets a baseline and a wait; the direPass view is waited for later by
        // polling the catalog rows.
        int shares = total("saleManshare", "today");
        StatisticsManager_ statistics = StatisticsManager_.getInstance_(main);
        statistics.direPass("d101");
        statistics.saleManshare("e101");
        waitUntil("counts recorded", () -> total("saleManshare", "today") == shares + 1);

        // The system statistics table has a time column plus web, iOS and Android, and the bar
        // chart uses the same three as its labels.
        StatisticsChatActivity_ system = open(main, "system", "bar");
        assertEquals(texts(main, R.string.statistics_time, R.string.statistics_web, R.string.statistics_ios, R.string.statistics_android), head(system));
        waitUntil("systems", () -> ((BarChart) system.findViewById(R.id.barchart)).getData() != null);
        assertEquals(texts(main, R.string.statistics_web, R.string.statistics_ios, R.string.statistics_android),
                ((BarChart) system.findViewById(R.id.barchart)).getData().getXVals());
        // One total cell per column, four in all.
        assertEquals(4, totalRow(system).size());

        StatisticsChatActivity_ employees = open(main, "saleManshare", "line");
        assertEquals(texts(main, R.string.statistics_name, R.string.statistics_job, R.string.statistics_share_count), head(employees));
        // The per-employee and per-directory tables hide the chart area.
        assertEquals(View.GONE, employees.findViewById(R.id.ll_graph_chart).getVisibility());
        // More than one row means at least one employee row has loaded besides the total.
        waitUntil("employees", () -> rows(employees).size() > 1);
        assertEquals(Arrays.asList(main.getString(R.string.statistics_total), "" + (shares + 1)), totalRow(employees));
        // The first row must hold this name and job among its texts.
        assertTrue(rows(employees).toString(), rows(employees).get(0).containsAll(Arrays.asList("张伟", "销售经理")));

        StatisticsChatActivity_ catalogs = open(main, "direPass", "line");
        assertEquals(texts(main, R.string.statistics_directory, R.string.statistics_count), head(catalogs));
        assertEquals(View.GONE, catalogs.findViewById(R.id.ll_graph_chart).getVisibility());
        // Polls until some row's first cell is that directory name.
        waitUntil("catalogs", () -> rows(catalogs).stream().anyMatch(r -> r.get(0).equals("客厅沙发")));
    }

    /**
     * Builds the chart screen straight from an intent, using the type also as its display name.
     */
    private static StatisticsChatActivity_ open(Activity from, String type, String chart) {
        return Robolectric.buildActivity(StatisticsChatActivity_.class, StatisticsChatActivity_.intent(from)
                .statisticsTypeExtra(type).graphTypeExtra(chart).statisticsName(type).get()).setup().get();
    }

    /** Taps the list's child row with the given name and opens the screen it starts. */
    private static <T extends Activity> T openChild(BusinessStatisticsActivity_ list, int name, Class<T> to) {
        // Only rows currently laid out are searched, so a child that is collapsed or off screen
        // ends in the AssertionError below.
        ExpandableListView groups = list.findViewById(R.id.elv_list);
        for (int i = 0; i < groups.getChildCount(); i++) {
            if (visibleTexts(groups.getChildAt(i)).contains(list.getString(name))) {
                // performItemClick takes the adapter position, so the on-screen index is offset by
                // the first visible position.
                groups.performItemClick(groups.getChildAt(i), groups.getFirstVisiblePosition() + i, i);
                return Jobs.next(list, to);
            }
        }
        throw new AssertionError("no row " + list.getString(name));
    }

    /** Picks the date range at the given row of the statistics date dialog. */
    private static void choose(Activity screen, int row) {
        // Opens the date dialog through the menu item, as a user would.
        shadowOf(screen).clickMenuItem(R.id.action_select_date);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Lets the dialog lay out its list so getChildAt(row) finds a row to click.
        run(100);
        dialog.getRecyclerView().getChildAt(row).performClick();
        // Confirms with the positive button; the run(100) after it lets the screen act on the new
        // range before the caller checks it.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        run(100);
    }

    /** The count the stub server aggregates for c1, as the statistics screens ask for it. */
    private static int total(String type, String day) {
        // Reads body.total of the server's response; the company is always c1, the one every test
        // records against.
        return post("count/findCount", "companyId", "c1", "token", Jobs.token(), "accout_type", type, "accout_day", day)
                .getJSONObject("body").getIntValue("total");
    }

    private static List<List<String>> rows(StatisticsChatActivity_ chart) {
        // Each child of vertical_list is one table row, read as its visible texts; the total row
        // comes last.
        ViewGroup table = chart.findViewById(R.id.vertical_list);
        List<List<String>> rows = new java.util.ArrayList<>();
        for (int i = 0; i < table.getChildCount(); i++) {
            rows.add(visibleTexts(table.getChildAt(i)));
        }
        return rows;
    }

    private static List<String> totalRow(StatisticsChatActivity_ chart) {
        List<List<String>> rows = rows(chart);
        // Empty while the table has not loaded, so a waitUntil on it keeps polling instead of
        // failing.
        return rows.isEmpty() ? Arrays.asList() : rows.get(rows.size() - 1);
    }

    private static List<String> head(StatisticsChatActivity_ chart) {
        ViewGroup head = chart.findViewById(R.id.rl_statistics_form_head);
        return visibleTexts(head.getChildAt(head.getChildCount() - 1));
    }

    private static int chartSum(LineChart chart) {
        int sum = 0;
        // Only the first data set is summed, and each value is cut to an int, so the chart must
        // hold whole counts.
        for (Entry entry : chart.getData().getDataSets().get(0).getYVals()) {
            sum += (int) entry.getVal();
        }
        return sum;
    }

    /** The sum of the group rows' amounts (each group row: area name, amount). */
    private static int sumOfNumbers(List<String> texts) {
        int sum = 0;
        // Starting at 1, a number counts only when the text before it is not a number; e.g.
        // ["A","3","2","B","4"] gives 3 + 4 = 7, since "2" follows "3".
        for (int i = 1; i < texts.size(); i++) {
            if (texts.get(i).matches("\\d+") && !texts.get(i - 1).matches("\\d+")) {
                sum += Integer.parseInt(texts.get(i));
            }
        }
        return sum;
    }

    /** The group and child names the list holds, in order. */
    private static List<String> names(ExpandableListView list) {
        List<String> names = new java.util.ArrayList<>();
        // Reads the adapter rather than the views, so collapsed children and rows off screen are
        // included.
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
            names.add(((ParentBusinessStatisticsInfo) list.getExpandableListAdapter().getGroup(g)).getParentName());
            for (int c = 0; c < list.getExpandableListAdapter().getChildrenCount(g); c++) {
                names.add(((BusinessStatisticsInfo) list.getExpandableListAdapter().getChild(g, c)).getStatisticsName());
            }
        }
        return names;
    }

    private static List<String> texts(Activity activity, int... ids) {
        String[] out = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            out[i] = activity.getString(ids[i]);
        }
        return Arrays.asList(out);
    }
}
