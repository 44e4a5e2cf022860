/*
 * Builds and reads the grid the adapter tests use: show hosts the adapter in a RecyclerView set as
 * the activity's content, rows flattens each laid-out row to its visible text, and tabs makes
 * lists of enabled NewsTabs. The run test wires these together with a callback that prints opened
 * tabs, prints every row, then taps the row at position 2.
 */
package com.pribevan.xsb_news.adapter.editnewstab;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news.bean.NewsTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter's start: a host screen with the channel editor as its content. Run it with
 * mvn -q test -Dtest=EditNewsTabExample
 */
@RunWith(RobolectricTestRunner.class)
public class EditNewsTabExample {

    /** Shows the adapter in a 4-column grid whose two headers span the row. */
    static RecyclerView show(Activity activity, final EditNewsTabAdapter adapter) {
        RecyclerView recyclerView = new RecyclerView(activity);
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 4);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = adapter.getItemViewType(position);
                // Header types span all four columns so each header gets its own row; every other
                // row takes one column, so four tabs fit per row.
                return type == EditNewsTabAdapter.TYPE_MY_CHANNEL_HEADER || type == EditNewsTabAdapter.TYPE_REC_CHANNEL_HEADER ? 4 : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        activity.setContentView(recyclerView);
        // The adapter is handed the RecyclerView first, and setAdapter attaches what
        // setRecyclerView returns.
        recyclerView.setAdapter(adapter.setRecyclerView(recyclerView));
        // Runs the looper so the first layout completes and view holders exist for the rows.
        shadowOf(Looper.getMainLooper()).idle();
        return recyclerView;
    }

    /** The text of each row as laid out; a shown delete icon reads "x". */
    static List<String> rows(RecyclerView recyclerView) {
        List<String> rows = new ArrayList<>();
        // Every position must be laid out: a row off screen has no view holder, and reading its
        // itemView would throw.
        for (int i = 0; i < recyclerView.getAdapter().getItemCount(); i++)
            rows.add(text(recyclerView.findViewHolderForAdapterPosition(i).itemView));
        return rows;
    }

    private static String text(View view) {
        // Invisible or gone views contribute nothing, so a hidden delete icon is skipped.
        if (view.getVisibility() != View.VISIBLE)
            return "";
        if (view instanceof TextView)
            return ((TextView) view).getText().toString();
        // Any visible ImageView reads as the delete icon.
        if (view instanceof ImageView)
            return "x";
        // Other views are treated as ViewGroups; child texts are joined with single spaces, and
        // trim removes the gap an empty child leaves, so "" plus " 头条" becomes "头条".
        String text = "";
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            text = (text + " " + text(((ViewGroup) view).getChildAt(i))).trim();
        return text;
    }

    static List<NewsTab> tabs(String... names) {
        List<NewsTab> tabs = new ArrayList<>();
        for (String name : names) {
            NewsTab tab = new NewsTab();
            // Ids come from the names, so duplicate names give duplicate ids.
            tab.id = "id_" + name;
            tab.name = name;
            tab.enabled = true;
            tabs.add(tab);
        }
        return tabs;
    }

    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditNewsTabAdapter adapter = new EditNewsTabAdapter(new EditNewsTabAdapter.OnMySubscribeClickListener() {
            @Override
            public void onClick(int position, NewsTab tab) {
                System.out.println("opened " + position + ": " + tab.name);
            }
        });
        adapter.setData(tabs("头条", "要闻", "本地", "体育"), tabs("财经", "科技", "汽车"));
        adapter.setCurrentPos(1);
        RecyclerView recyclerView = show(activity, adapter);
        for (String row : rows(recyclerView))
            System.out.println(row);
        // Taps the title at position 2, tab index 1.
        recyclerView.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.id_channel_title).performClick();
    }
}
