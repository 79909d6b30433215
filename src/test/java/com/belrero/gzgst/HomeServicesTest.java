/*
 * Exercises the home tab's service screens under Robolectric against the backend started in setUp,
 * each opened directly with Robolectric.buildActivity. It covers news and law lists with their
 * detail pages, keyword and advanced law search, the blacklist query through its plate keyboard
 * dialog, the hot line's dial intent, knowledge articles, the city picker and the weather screen.
 * listWithRows waits until a list holds a real item row. detailOf taps a row and waits for the
 * detail title. check types a plate on the keyboard and reads the verdict from the answer dialog.
 */
package com.belrero.gzgst;

import static com.belrero.gzgst.MeTabHelp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belrero.gzgst.selectCity.activities.SelectCityActivity;
import com.belrero.gzgst.ui.index.v1.HotLineActivity;
import com.belrero.gzgst.ui.index.v2.BlacklistQueryActivity;
import com.belrero.gzgst.ui.index.v2.EtcKnowledgeDetailActivity;
import com.belrero.gzgst.ui.index.v2.WeatherActivity;
import com.belrero.gzgst.ui.index.v3.ContentDetailActivity;
import com.belrero.gzgst.ui.index.v3.InfomationActivity;
import com.belrero.gzgst.ui.index.v3.SearchSeniorActivity;
import com.belrero.gzgst.ui.index.v3.StatuteActivity;
import com.belrero.gzgst.ui.index.v3.StatuteLocalSearchResultActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The home tab's services: traffic news, traffic laws (local list, keyword and advanced search), the
 * highway blacklist, the hot line and knowledge articles, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeServicesTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    /**
     * root can be a window decor view or a fragment's view, so the list lookup is scoped to
     * whichever of them holds the list.
     */
    private static RecyclerView listWithRows(Activity activity, View root) {
        RecyclerView list = root.findViewById(R.id.recyclerView);
        // the loading row at the foot shows at once: wait for the first item view of the app's own
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0
                && MeTabHelp.row(list, 0).getClass().getName().startsWith("com.belrero.gzgst.view."));
        return list;
    }

    /**
     * Taps the row, takes the ContentDetailActivity that the tap started, and returns only once
     * the detail title is filled, so callers can read the title and time straight away.
     */
    private static ContentDetailActivity detailOf(Activity from, View row) {
        row.performClick();
        ContentDetailActivity detail = MeTabHelp.next(from, ContentDetailActivity.class);
        TextView title = detail.findViewById(R.id.tvTitle);
        Backend.await(() -> title.getText().length() > 0);
        return detail;
    }

    @Test
    public void newsAreListedNewestFirstAndOpenTheirDetail() {
        InfomationActivity news = Robolectric.buildActivity(InfomationActivity.class).setup().get();
        RecyclerView list = listWithRows(news, news.getWindow().getDecorView());
        View first = MeTabHelp.row(list, 0);
        assertEquals("贵阳至黄果树高速公路改扩建工程全线通车", text(first, R.id.tvTitle));
        // Row 2 holds an older item than row 0, which is how the newest-first order is checked.
        assertEquals("多地迎来降温降雪，注意道路结冰", text(MeTabHelp.row(list, 2), R.id.tvTitle));
        ContentDetailActivity detail = detailOf(news, first);
        assertEquals("贵阳至黄果树高速公路改扩建工程全线通车", text(detail.getWindow().getDecorView(), R.id.tvTitle));
        assertEquals("2026-12-15 09:30:00", text(detail.getWindow().getDecorView(), R.id.tvTime));
    }

    @Test
    public void localLawsAreSearchedByKeywordAndOpenTheirDetail() {
        StatuteActivity laws = Robolectric.buildActivity(StatuteActivity.class).setup().get();
        ViewPager pager = laws.findViewById(R.id.viewPager);
        pager.setCurrentItem(1);
        // Moving the pager to page 1 and idling the main looper lets the pager create the
        // local-laws fragment before its view is asked for.
        shadowOf(Looper.getMainLooper()).idle();
        // requireView throws when the fragment has no view yet, which the idle above prevents.
        View local = laws.getFragments().get(1).requireView();
        RecyclerView list = listWithRows(laws, local);
        assertEquals("贵州省道路运输条例", text(MeTabHelp.row(list, 0), R.id.tvContnet));

        EditText search = local.findViewById(R.id.edSearch);
        // With an empty search box, the search action only toasts and starts no screen.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(laws).getNextStartedActivity());

        search.setText("通行费");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Each search starts a new result screen, so the later searches call next again to get
        // their own screen.
        StatuteLocalSearchResultActivity result = MeTabHelp.next(laws, StatuteLocalSearchResultActivity.class);
        RecyclerView hits = listWithRows(result, result.getWindow().getDecorView());
        assertEquals(1, hits.getAdapter().getItemCount());
        ContentDetailActivity detail = detailOf(result, MeTabHelp.row(hits, 0));
        assertEquals("贵州省高速公路管理条例", text(detail.getWindow().getDecorView(), R.id.tvTitle));

        search.setText("航空");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A word with no hits still opens a result screen, which shows its no-data view instead of
        // rows.
        StatuteLocalSearchResultActivity none = MeTabHelp.next(laws, StatuteLocalSearchResultActivity.class);
        View empty = none.findViewById(R.id.liNodata);
        Backend.await(() -> empty.getVisibility() == View.VISIBLE);
    }

    @Test
    public void advancedSearchNeedsAConditionAndFiltersByTitleAndOrganization() {
        SearchSeniorActivity senior = Robolectric.buildActivity(SearchSeniorActivity.class).setup().get();
        senior.findViewById(R.id.tv_advanced_query).performClick();
        // With every field empty the query is refused. Title plus issuing organization narrows the
        // hits to four.
        assertEquals("请输入至少一项查询条件！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(senior).getNextStartedActivity());

        ((EditText) senior.findViewById(R.id.ed_title)).setText("条例");
        ((EditText) senior.findViewById(R.id.ed_release_mechanism)).setText("人民代表大会");
        senior.findViewById(R.id.tv_advanced_query).performClick();
        StatuteLocalSearchResultActivity result = MeTabHelp.next(senior, StatuteLocalSearchResultActivity.class);
        RecyclerView hits = listWithRows(result, result.getWindow().getDecorView());
        assertEquals(4, hits.getAdapter().getItemCount());
    }

    @Test
    public void theBlacklistIsCheckedByPlateAndAnIncompletePlateIsRefused() {
        BlacklistQueryActivity query = Robolectric.buildActivity(BlacklistQueryActivity.class).setup().get();
        query.findViewById(R.id.tvQuery).performClick();
        // With no plate typed, the format toast appears before any request is made.
        assertEquals("输入车牌号码格式不正确", ShadowToast.getTextOfLatestToast());

        assertEquals("已列入黑名单", check(query, "贵A12345"));
        assertEquals("未列入黑名单", check(query, "贵A54321"));
    }

    /** Types the plate on the plate keyboard and gives the answer's verdict. */
    private static String check(BlacklistQueryActivity query, String plate) {
        // Each of the seven cells holds one plate character. Tapping the first cell opens the
        // keyboard dialog, and that dialog's key list is used for all seven characters.
        int[] cells = {R.id.tvText1, R.id.tvText2, R.id.tvText3, R.id.tvText4, R.id.tvText5, R.id.tvText6, R.id.tvText7};
        query.findViewById(cells[0]).performClick();
        RecyclerView keys = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        // Each cell is tapped before its key so the key lands in that cell. For 贵A12345, i runs
        // from 0 to 6 and picks 贵, A, 1, 2, 3, 4 and 5 in turn. A plate shorter than seven
        // characters makes substring throw.
        for (int i = 0; i < cells.length; i++) {
            query.findViewById(cells[i]).performClick();
            String key = plate.substring(i, i + 1);
            for (int k = 0; k < keys.getAdapter().getItemCount(); k++) {
                View cell = MeTabHelp.row(keys, k);
                // Key rows that are null are skipped, and the first row whose text equals the
                // character is tapped.
                if (cell != null && key.equals(text(cell, R.id.tvContent))) { cell.performClick(); break; }
            }
        }
        query.findViewById(R.id.tvQuery).performClick();
        // The keyboard is also a dialog, so the wait holds until the latest dialog is an
        // AlertDialog that is showing, meaning the answer has arrived.
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog answer = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = ((TextView) answer.findViewById(android.R.id.message)).getText().toString();
        answer.dismiss();
        // The verdict is taken as the text between the first line break and the message's last
        // character, which is dropped.
        return message.substring(message.indexOf('\n') + 1, message.length() - 1);
    }

    @Test
    public void theHotLineDialsAndKnowledgeAndLawArticlesOpen() {
        HotLineActivity hotLine = Robolectric.buildActivity(HotLineActivity.class).setup().get();
        hotLine.findViewById(R.id.btnCallHotLine).performClick();
        Intent dial = shadowOf(hotLine).getNextStartedActivity();
        // ACTION_DIAL with a tel: URI opens the dialer with the number filled in, without placing
        // the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:12328", dial.getData().toString());

        // showType 0 with K003 opens a knowledge article, and showType 1 with L004 opens a law;
        // each title is compared once its load completes.
        Intent knowledge = new Intent().putExtra("id", "K003").putExtra("showType", 0);
        EtcKnowledgeDetailActivity etc = Robolectric.buildActivity(EtcKnowledgeDetailActivity.class, knowledge).setup().get();
        TextView title = etc.findViewById(R.id.headTitle);
        Backend.await(() -> "OBU设备如何激活".contentEquals(title.getText()));
        Intent law = new Intent().putExtra("id", "L004").putExtra("showType", 1);
        EtcKnowledgeDetailActivity rule = Robolectric.buildActivity(EtcKnowledgeDetailActivity.class, law).setup().get();
        TextView ruleTitle = rule.findViewById(R.id.headTitle);
        Backend.await(() -> "贵阳市机动车限行管理规定".contentEquals(ruleTitle.getText()));
        // The law's body goes into the WebView as data with a base URL, and the shadow records
        // that last load so its text can be searched.
        assertTrue(shadowOf((android.webkit.WebView) rule.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data.contains("尾号限行"));
    }

    @Test
    public void theCityPickerListsTheProvincesCitiesAndAnswersThePick() {
        Intent start = new Intent().putExtra("locationCity", "贵阳市");
        SelectCityActivity picker = Robolectric.buildActivity(SelectCityActivity.class, start).setup().get();
        ListView cities = picker.findViewById(R.id.lvCity);
        // The province lists nine cities. performItemClick at position 2 fires the list's listener
        // even though no row view is passed.
        Backend.await(() -> cities.getAdapter().getCount() == 9);
        assertEquals("遵义市", cities.getAdapter().getItem(2));
        cities.performItemClick(null, 2, 2);
        // A pick finishes the picker with RESULT_CITY and puts the chosen name in the cityName
        // extra.
        assertTrue(picker.isFinishing());
        assertEquals(SelectCityActivity.RESULT_CITY, shadowOf(picker).getResultCode());
        assertEquals("遵义市", shadowOf(picker).getResultIntent().getStringExtra("cityName"));
    }

    @Test
    public void theWeatherShowsTheCitysForecastAndClosesForACityWithoutOne() {
        WeatherActivity weather = Robolectric.buildActivity(WeatherActivity.class,
                new Intent().putExtra("cityName", "遵义市")).setup().get();
        TextView now = weather.findViewById(R.id.tvWeather);
        TextView tomorrow = weather.findViewById(R.id.layoutTomorrow).findViewById(R.id.tvNextWeather);
        Backend.await(() -> now.getText().length() > 0 && tomorrow.getText().length() > 0);
        assertTrue(((TextView) weather.findViewById(R.id.tvHumidity)).getText().toString().startsWith("湿度"));

        WeatherActivity none = Robolectric.buildActivity(WeatherActivity.class,
                new Intent().putExtra("cityName", "无此城市")).setup().get();
        // For a city without weather the screen toasts and closes itself. showedToast matches any
        // toast shown so far, not only the latest one.
        Backend.await(none::isFinishing);
        assertTrue(ShadowToast.showedToast("暂无天气信息"));
    }
}
