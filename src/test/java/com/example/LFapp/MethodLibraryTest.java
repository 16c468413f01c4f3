/*
 * Robolectric tests cover the first tab of MainActivity, MethodLearnFragment: its learned and
 * mastered summary, the two category trees built from the downloaded menu file, and the error page
 * shown when the network or the version request fails. Every test starts from MethodSummaryTest's
 * fixture, so the stub holds two learned methods with attempt scores. tab() returns the fragment's
 * view once the left tree has rows. rows() and tap() read and click list rows by their displayed
 * text, which includes the "  +" or "  -" suffix of a collapsed or expanded node, so expanding a
 * node changes the text a later tap must use.
 */
package com.example.LFapp;

import static com.example.LFapp.MethodExerciseTest.METHOD;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.LFapp.entity.APPInfoBean;
import com.example.LFapp.entity.methodLibrary.LearningCouseBean;
import com.example.LFapp.stubserver.MethodSummaryRoutes;
import com.example.LFapp.stubserver.StubServer;
import com.example.LFapp.view.activity.All_learned;
import com.example.LFapp.view.activity.All_mastered;
import com.example.LFapp.view.activity.all_methodLibrary.MethodQuestionActivity;
import com.example.LFapp.view.activity.all_methodLibrary.ZhangwoActivity;
import com.example.LFapp.view.fragment.MethodLearnFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MethodLibraryTest extends TestSupport {

    /**
     * The left tree's top-level rows while collapsed; the two spaces and the "+" are part of each
     * row's text.
     */
    static final List<String> CATEGORIES = Arrays.asList("数量关系  +", "言语理解  +");

    @Before
    public void learnedBothMasteredOne() {
        // Reuses the other class's setup, so both classes see the same stub state: both menu
        // methods learned, with attempts of 100 and 50 on METHOD and 50 on the other.
        new MethodSummaryTest().learnedBothMasteredOne();
    }

    // MainActivity's first tab, once its tree has loaded
    static View tab() throws InterruptedException {
        View view = fragment(main().getSupportFragmentManager().getFragments(), MethodLearnFragment.class).getView();
        ListView left = view.findViewById(R.id.id_left_tree);
        // The tree is filled asynchronously after the menu loads, so callers get the view only
        // once the left list has at least one row.
        waitFor(() -> left.getAdapter() != null && left.getAdapter().getCount() > 0);
        return view;
    }

    static List<String> rows(View tab, int list) {
        ListView tree = tab.findViewById(list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < tree.getAdapter().getCount(); i++) {
            // Each row is inflated fresh with a null convertView and read as a TextView, so the
            // returned list matches what the user sees, in adapter order.
            rows.add(((TextView) tree.getAdapter().getView(i, null, tree)).getText().toString());
        }
        return rows;
    }

    static void tap(View tab, int list, String row) {
        ListView tree = tab.findViewById(list);
        // The same index is passed as both position and id. After an expansion the indexes of
        // later rows shift, which is why the row is looked up by its text each time.
        int position = rows(tab, list).indexOf(row);
        tree.performItemClick(tree.getAdapter().getView(position, null, tree), position, position);
    }

    static String text(View tab, int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    @Test
    public void summaryShowsTheScoreAndOpensLearnedMasteryAndMastered() throws Exception {
        View tab = tab();
        // question_count shows the fixture's two learned methods.
        waitFor(() -> text(tab, R.id.question_count).equals("2"));
        assertEquals("33", text(tab, R.id.tv_score));
        MainActivity main = (MainActivity) tab.getContext();

        tab.findViewById(R.id.view_learned).performClick();
        Intent learned = started(main);
        assertEquals(All_learned.class.getName(), learned.getComponent().getClassName());
        // All_learned receives the whole summary bean serialized under "data", including both
        // learned methods.
        assertEquals(2, ((LearningCouseBean) learned.getSerializableExtra("data")).getLearning().size());
        tab.findViewById(R.id.circle_bar).performClick();
        assertEquals(ZhangwoActivity.class.getName(), started(main).getComponent().getClassName());
        tab.findViewById(R.id.view_zhangwo).performClick();
        Intent mastered = started(main);
        assertEquals(All_mastered.class.getName(), mastered.getComponent().getClassName());
        // Only METHOD is passed on as mastered.
        assertEquals(METHOD, mastered.getStringExtra("allmastered"));
    }

    @Test
    public void treeComesFromTheDownloadedMenuAndTheUnchangedVersionReadsTheSavedFile() throws Exception {
        View tab = tab();
        assertEquals(CATEGORIES, rows(tab, R.id.id_left_tree));
        assertEquals(Arrays.asList("解题方法  +", "阅读方法  +"), rows(tab, R.id.id_right_tree));
        // Parsing the menu also fills APPInfoBean's static maps: a second-level code maps to its
        // category name, and a method id maps to its method name.
        assertEquals("计算问题", APPInfoBean.secondMap.get("1010600"));
        assertEquals("主旨概括法", APPInfoBean.NameMap.get("102010101"));

        // same version on the next start: the saved file is read again, not fetched
        File saved = new File(APPInfoBean.FilePath, "menu.xml");
        // The saved menu file is edited on disk. Seeing the edit on the next load shows that, with
        // an unchanged version, the file is read from disk rather than downloaded again.
        Files.write(saved.toPath(), new String(Files.readAllBytes(saved.toPath()), "UTF-8").replace("数量关系", "数量").getBytes("UTF-8"));
        assertEquals(Arrays.asList("数量  +", "言语理解  +"), rows(tab(), R.id.id_left_tree));
        // a saved file that no longer parses leaves the tree empty, without a crash
        Files.write(saved.toPath(), "<menu".getBytes("UTF-8"));
        ListView left = main().findViewById(R.id.id_left_tree);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, left.getAdapter());
    }

    @Test
    public void subCategoryFiltersTheRightTree() throws Exception {
        View tab = tab();
        tap(tab, R.id.id_left_tree, "言语理解  +");
        // Expanding a node swaps its "+" for "-" and inserts its children directly below it.
        assertEquals(Arrays.asList("数量关系  +", "言语理解  -", "片段阅读"), rows(tab, R.id.id_left_tree));
        tap(tab, R.id.id_left_tree, "片段阅读");
        // Tapping a leaf of the left tree filters the right tree asynchronously down to that
        // category's branches.
        waitFor(() -> rows(tab, R.id.id_right_tree).equals(Arrays.asList("阅读方法  +")));
    }

    @Test
    public void methodOpensItsExercisesOrSaysTheyAreComing() throws Exception {
        View tab = tab();
        tap(tab, R.id.id_right_tree, "解题方法  +");
        tap(tab, R.id.id_right_tree, "代入与特性  +");
        // Both levels are expanded, so the two methods under the inner node now appear as rows.
        assertEquals(Arrays.asList("解题方法  -", "代入与特性  -", "代入排除法", "数字特性法", "阅读方法  +"), rows(tab, R.id.id_right_tree));
        tap(tab, R.id.id_right_tree, "代入排除法");
        Intent exercises = started((MainActivity) tab.getContext());
        assertEquals(MethodQuestionActivity.class.getName(), exercises.getComponent().getClassName());
        assertEquals(METHOD, exercises.getStringExtra("methodType"));
        assertEquals("代入排除法", exercises.getStringExtra("dataName"));
        // The right-page URL is passed on with its server host unchanged; the host is rewritten
        // later, by the screens that load it.
        assertEquals("http://203.0.113.10:8003/static/method/101060101_right.html", exercises.getStringExtra("URL_right"));
        tap(tab, R.id.id_right_tree, "数字特性法");
        // The stub has no exercises for the second method, so a toast appears instead of a new
        // screen.
        waitFor(() -> "试题正在录入，敬请期待！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void offlineShowsTheErrorPageWhoseButtonLoadsTheTree() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A null active network makes the app see no connection when MainActivity starts.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity main = main();
        assertEquals("网络无连接", ShadowToast.getTextOfLatestToast());
        View error = main.findViewById(R.id.page_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        ListView left = main.findViewById(R.id.id_left_tree);
        main.findViewById(R.id.bt_error_refresh).performClick();
        waitFor(() -> error.getVisibility() == View.GONE && left.getAdapter() != null);
        Object first = left.getAdapter();
        // The second refresh installs a new adapter, and the left tree must still hold exactly the
        // two top-level rows.
        main.findViewById(R.id.bt_error_refresh).performClick(); // a second refresh must not add the rows again
        waitFor(() -> left.getAdapter() != first);
        // Loading from the error page must not store a menu version in the "share_data"
        // preferences.
        assertEquals(false, context.getSharedPreferences("share_data", Context.MODE_PRIVATE).contains("home_xml_version"));
        assertEquals(2, left.getAdapter().getCount());
    }

    @Test
    public void aFailedVersionRequestShowsTheErrorPage() throws Exception {
        // The version route is overridden to answer with status 500. The finally block registers
        // the normal method routes again, so the override cannot affect later tests.
        StubServer.route(StubServer.HTTP_PORT, "/version/control", r -> "{\"status\":500}");
        try {
            MainActivity main = main();
            View error = main.findViewById(R.id.page_error);
            waitFor(() -> error.getVisibility() == View.VISIBLE);
            // When the error page appears, the loading dialog must already be closed.
            assertEquals(false, ShadowDialog.getLatestDialog().isShowing());
            main.findViewById(R.id.bt_error_refresh).performClick();
            waitFor(() -> error.getVisibility() == View.GONE);
        } finally {
            MethodSummaryRoutes.register();
        }
    }
}
