/*
 * Backs a RecyclerView for managing news channel tabs: a "my channels" header, the subscribed
 * tabs, a second header, then the unsubscribed tabs. In city mode only the first header and the
 * subscribed tabs are shown. Taps move a tab between the two lists, and drags reorder the
 * subscribed tabs through an ItemTouchHelper whose callback gets this adapter as its
 * OnItemMoveListener. Both lists are the objects handed to setData and are edited in place.
 * setData and setRecyclerView should run before the list is shown, since itemWidth and the drag
 * helper come from setRecyclerView.
 */
package com.pribevan.xsb_news.adapter.editnewstab;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribevan.utils.ColorUtils;
import com.pribevan.utils.LogUtils;
import com.pribevan.utils.ScreenUtils;
import com.pribevan.utils.SkinHelper;
import com.pribevan.utils.Utils;
import com.pribevan.view.RoundTextView;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news.bean.NewsTab;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class EditNewsTabAdapter extends RecyclerView.Adapter<EditNewsTabAdapter.NewTabViewHolder> implements View.OnClickListener, OnItemMoveListener {
    /**
     * Notified when a subscribed tab is tapped outside delete mode, or in city mode, with its
     * index in the subscribed list.
     */
    public interface OnMySubscribeClickListener {
        void onClick(int position, NewsTab tab);
    }

    /**
     * View types are layout resource ids, so onCreateViewHolder can inflate the viewType directly.
     */
    public static final int TYPE_MY_CHANNEL_HEADER = R.layout.news_item_edit_news_tab_my_header;/*我的频道头*/
    public static final int TYPE_REC_CHANNEL_HEADER = R.layout.news_item_edit_news_tab_other_header;
    private static final int TYPE_MY_CHANNEL = R.layout.news_item_edit_news_tab_my;/*我的频道*/
    private static final int TYPE_REC_CHANNEL = R.layout.news_item_edit_news_tab_other;/*推荐频道*/
    private int itemWidth;
    private ItemTouchHelper mItemTouchHelper;
    private List<NewsTab> noSubscribeTabs;
    /**
     * Index into subscribeTabs of the tab drawn in the theme color.
     */
    private int currentPos;
    /**
     * Edit mode shows delete icons, lets a tap remove a subscribed tab, and lets a touch start a
     * drag without a long press.
     */
    private boolean isEdit;
    private boolean isEditCity;//地区换台
    private OnMySubscribeClickListener onMySubscribeClickListener;
    private List<NewsTab> subscribeTabs;

    public EditNewsTabAdapter(OnMySubscribeClickListener onMySubscribeClickListener) {
        // The helper is created here but only works after setRecyclerView attaches it.
        this.mItemTouchHelper = new ItemTouchHelper(new ItemDragHelperCallback(this));
        this.onMySubscribeClickListener = onMySubscribeClickListener;
    }

    private int getSize(List list) {
        return list == null ? 0 : list.size();
    }

    @Override
    public NewTabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new NewTabViewHolder(itemView, viewType);
    }

    @Override
    public void clearView(RecyclerView.ViewHolder holder) {
        // Logs each subscribed tab name in its current order, for example after a drag has
        // reordered them.
        Observable.fromIterable(subscribeTabs).subscribe(new
                                                                 Consumer<NewsTab>() {
                                                                     @Override
                                                                     public void accept(NewsTab newsTab) throws Exception {
                                                                         LogUtils.log("----------->" + newsTab.name);

                                                                     }
                                                                 });
    }

    /**
     * Time of the last ACTION_DOWN on a subscribed tab, read by touchMyChannel to tell a drag from
     * a tap.
     */
    private long startTime;
    private static final long SPACE_TIME = 100;

    @Override
    public void onBindViewHolder(final NewTabViewHolder holder, int position) {
        if (holder.viewType == TYPE_MY_CHANNEL_HEADER) {
            if (isEditCity) {
                Utils.setVisibility(holder.rtv_myTitle, View.GONE);
                // In city mode the drag tip's parent is placed by an integer resource: 0 puts it
                // on the left, 1 in the center, and any other value on the right. The cast needs
                // that parent to sit in a FrameLayout.
                int titleLocation = holder.dragTip.getContext().getResources().getInteger(R.integer.news_EditMyTitleLocation);
                ViewGroup dragTipGroup = (ViewGroup) holder.dragTip.getParent();
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) dragTipGroup.getLayoutParams();
                layoutParams.gravity = titleLocation == 0 ? Gravity.LEFT : titleLocation == 1 ? Gravity.CENTER_HORIZONTAL : Gravity.RIGHT;
                dragTipGroup.setLayoutParams(layoutParams);
            }
            // Picks one of three tip texts: the city text, the edit-mode drag text, or the plain
            // header text.
            holder.dragTip.setText(isEditCity ? R.string.news_edit_newsTab_my_header_long_drag : isEdit ?
                    R.string.news_edit_newsTab_my_header_drag : R.string.news_edit_newsTab_my_header);
            if (isEditCity)
                Utils.setVisibility(holder.id_edit_mode, View.GONE);
            else {
                Utils.setVisibility(holder.id_edit_mode, View.VISIBLE).setOnClickListener(this);
                holder.id_edit_mode.setText(isEdit ? R.string.news_edit_newsTab_edit_complete :
                        R.string.news_edit_newsTab_edit);
            }

            return;
        }
        if (holder.viewType == TYPE_MY_CHANNEL) {
            // Subscribed tabs start at adapter position 1, so position 1 maps to index 0.
            final NewsTab tab = subscribeTabs.get(position - 1);
            int color;
            if (isEditCity) {
                if (position - 1 == currentPos)
                    color = ContextCompat.getColor(holder.channel_title.getContext(), R.color.color_normal_theme);
                else
                    color = ContextCompat.getColor(holder.channel_title.getContext(), R.color.color_text_color_important);
                // In city mode a disabled tab is faded by ColorUtils.adjustAlpha with 0.3F, unless
                // it is the current tab.
                if (!tab.enabled && position - 1 != currentPos)
                    color = ColorUtils.adjustAlpha(color, 0.3F);
            } else
                color = position - 1 == currentPos ? ContextCompat.getColor(holder.channel_title.getContext(), R.color.color_normal_theme)
                        : ContextCompat.getColor(holder.channel_title.getContext(), R.color.color_text_color_important);
            holder.channel_title.setTextColor(color);
            holder.channel_title.setTag(holder);
            holder.channel_title.setOnClickListener(this);
            // A collapsed tab ignores the long press. Otherwise the long press turns on edit mode,
            // rebinds every row, and starts a drag on the holder stored in the view's tag.
            holder.channel_title.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    /*如果为收缩状态 长按事件不做任何处理*/
                    if (tab.collapsed)
                        return true;
                    if (!isEdit) {
                        isEdit = true;
                        notifyDataSetChanged();
                    }
                    NewTabViewHolder holder = (NewTabViewHolder) v.getTag();
                    mItemTouchHelper.startDrag(holder);
                    return false;
                }
            });
            holder.channel_title.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Collapsed tabs never start a drag by touch. Returning false lets click and
                    // long click still fire.
                    if (!tab.collapsed)
                        touchMyChannel(event, holder);
                    return false;
                }
            });
            if (isEditCity)
                Utils.setVisibility(holder.id_delete_icon, View.GONE);
            else {
                int normalBgColor = ContextCompat.getColor(holder.channel_title.getContext(), R.color.news_EditNewsTabItemBg);
                int adjustableBgColor = ContextCompat.getColor(holder.channel_title.getContext(), R.color.news_EditNewsTabItemCollapsedBg);
                // Delete icon shows only in edit mode on tabs that are not collapsed. Its taps go to
                // onClick, and it carries the holder so onClick can find the row.
                holder.channel_title.setRoundBg(isEdit && tab.collapsed ? adjustableBgColor : normalBgColor);
                Utils.setVisibility(holder.id_delete_icon, isEdit && !tab.collapsed ? View.VISIBLE : View.GONE).setTag(holder);
                holder.id_delete_icon.setOnClickListener(this);
            }
            holder.channel_title.setTextWithScale(tab.name, itemWidth);
            return;
        }
        if (holder.viewType == TYPE_REC_CHANNEL) {
            // Unsubscribed tabs come after the header, the subscribed tabs and the second header.
            // With 3 subscribed tabs, position 6 gives 6 - 2 - 3 = 1.
            int pos = position - 1 - 1 - getSize(subscribeTabs);
            NewsTab tab = noSubscribeTabs.get(pos);
            holder.channel_title.setTextWithScale(tab.name, itemWidth);
            holder.channel_title.setTag(holder);
            // Clears any long-click listener left from when this view was bound as a subscribed
            // tab.
            holder.channel_title.setOnLongClickListener(null);
            holder.channel_title.setOnClickListener(this);
        }
    }

    /**
     * Only in edit mode: a move more than SPACE_TIME ms after the down starts a drag. Up and
     * cancel reset the timer.
     */
    private void touchMyChannel(MotionEvent event, NewTabViewHolder holder) {
        if (!isEdit)
            return;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                if (System.currentTimeMillis() - startTime > SPACE_TIME) {
                    mItemTouchHelper.startDrag(holder);
                }
                break;
            case MotionEvent.ACTION_UP:
                startTime = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                startTime = 0;
                break;
        }
    }

    @Override
    public int getItemCount() {
        // One header, then the subscribed tabs, plus the second header and the unsubscribed tabs
        // unless in city mode. For example, 3 and 5 tabs give 10 rows, or 4 rows in city mode.
        return 1 + getSize(subscribeTabs) + (isEditCity ? 0 : 1 + getSize(noSubscribeTabs));
    }

    /**
     * Uses the same layout as getItemCount. With 3 subscribed tabs, position 0 is the header, 1 to
     * 3 are my tabs, 4 is the second header and 5 onward are the other tabs.
     */
    public int getItemViewType(int position) {
        if (position < 1)
            return TYPE_MY_CHANNEL_HEADER;
        if (position >= 1 && position < getSize(subscribeTabs) + 1)
            return TYPE_MY_CHANNEL;
        if (position >= getSize(subscribeTabs) + 1 && position < getSize(subscribeTabs) + 1 + 1)
            return TYPE_REC_CHANNEL_HEADER;
        return TYPE_REC_CHANNEL;
    }

    /**
     * Returns the same list the adapter edits, so it shows every tap and drag made so far.
     */
    public List<NewsTab> getNoSubscribeTabs() {
        return noSubscribeTabs;
    }

    public List<NewsTab> getSubscribeTabs() {
        return subscribeTabs;
    }

    public void onClick(View view) {
        int id = view.getId();
        // The edit toggle flips edit mode and rebinds every row, so headers, delete icons and
        // colors match.
        if (id == R.id.id_edit_mode) {
            isEdit = !isEdit;
            notifyDataSetChanged();
            return;
        }
        // Both views carry their holder as the tag. The holder's adapter position is read at click
        // time, so it is right even after earlier moves.
        if (id == R.id.id_channel_title || id == R.id.id_delete_icon) {
            NewsTab newsTab;
            NewTabViewHolder holder = (NewTabViewHolder) view.getTag();
            int viewType = holder.viewType;
            int adapterPosition = holder.getAdapterPosition();
            if (viewType == TYPE_MY_CHANNEL) {
                newsTab = subscribeTabs.get(adapterPosition - 1);
                // Outside edit mode, or in city mode, a tap selects the tab instead of deleting
                // it.
                if (!isEdit || isEditCity) {
                    Utils.trackEvent(Utils.createEvent("点击各个频道", isEditCity ? "300004" : "300001",
                            "AppContentClick", !isEditCity ? "内容频道管理" : "本地频道管理")
                            .put("selfChannelID", newsTab.id)
                            .put("channelName", newsTab.name));
                    if (onMySubscribeClickListener != null)
                        onMySubscribeClickListener.onClick(adapterPosition - 1, newsTab);
                } else {
                    if (newsTab.collapsed)
                        return;
                    // toPosition is computed before the remove. With 3 tabs, tapping position 2
                    // gives 4, which after the remove is the first row below the second header,
                    // where the tab now sits at index 0.
                    int toPosition = getSize(subscribeTabs) + 1;
                    subscribeTabs.remove(adapterPosition - 1);
                    noSubscribeTabs.add(0, newsTab);
                    notifyItemMoved(adapterPosition, toPosition);
                    Utils.trackEvent(Utils.createEvent("点击删除", isEditCity ? "300005" : "300003",
                            "AppTabClick", !isEditCity ? "内容频道管理" : "本地频道管理")
                            .put("selfChannelID", newsTab.id)
                            .put("channelName", newsTab.name)
                            .put("clickTabName", "删除"));
                }
            } else if (viewType == TYPE_REC_CHANNEL) {
                // Same mapping as in onBindViewHolder. The tab is appended to the subscribed list,
                // and toPosition, computed before the add, is the new last subscribed row: with 3
                // tabs it is 4.
                int pos = adapterPosition - 1 - 1 - getSize(subscribeTabs);
                newsTab = noSubscribeTabs.get(pos);
                noSubscribeTabs.remove(pos);
                int toPosition = getSize(subscribeTabs) + 1;
                subscribeTabs.add(newsTab);
                notifyItemMoved(adapterPosition, toPosition);
                Utils.trackEvent(Utils.createEvent("点击添加", isEditCity ? "300006" : "300002",
                        "AppTabClick", !isEditCity ? "内容频道管理" : "本地频道管理")
                        .put("selfChannelID", newsTab.id)
                        .put("channelName", newsTab.name)
                        .put("clickTabName", "添加"));
            }
        }
    }

    /**
     * Rejects a drop onto a collapsed subscribed tab. Otherwise it moves the list entry to match
     * the view, for example from 2 to 4, which takes index 1 to index 3.
     */
    public boolean onItemMove(int fromPosition, int toPosition) {
        if (toPosition <= Utils.sizeOf(subscribeTabs) && toPosition > 0
                && subscribeTabs.get(toPosition - 1).collapsed)//目标位置为收缩状态的频道时不允许移动
            return false;
        notifyItemMoved(fromPosition, toPosition);
        NewsTab tab = subscribeTabs.get(fromPosition - 1);
        subscribeTabs.remove(fromPosition - 1);
        subscribeTabs.add(toPosition - 1, tab);
        return true;
    }


    /**
     * Returns this so calls can be chained.
     */
    public EditNewsTabAdapter setCurrentPos(int pos) {
        currentPos = pos;
        return this;
    }

    /**
     * Stores the caller's lists without notifying, so the caller must refresh the adapter if it is
     * already showing.
     */
    public void setData(List<NewsTab> subscribeTabs, List<NewsTab> noSubscribeTabs) {
        this.subscribeTabs = subscribeTabs;
        this.noSubscribeTabs = noSubscribeTabs;
    }

    /**
     * City mode has no way to turn off again and triggers no rebind, so it should be set before
     * binding.
     */
    public void setEditCity() {
        this.isEditCity = true;
    }

    public EditNewsTabAdapter setRecyclerView(RecyclerView recyclerView) {
        // Leaves edit mode whenever the adapter is attached to a view.
        isEdit = false;
        mItemTouchHelper.attachToRecyclerView(recyclerView);
        if (recyclerView != null) {
            @SuppressWarnings("ResourceType") int dimension = (int) recyclerView.getContext().getResources()
                    .getDimension(R.dimen.new_news_item_space);
            // Four columns with five gaps. For example, a 1080 px screen with a 20 px gap gives
            // (1080 - 100) / 4 = 245. A null view leaves the old width.
            itemWidth = (ScreenUtils.getScreenWidth(recyclerView.getContext()) - 5 * dimension) / 4;
        }
        return this;
    }

    static class NewTabViewHolder extends RecyclerView.ViewHolder {
        RoundTextView channel_title;
        TextView dragTip;
        ImageView id_delete_icon;
        CheckBox id_edit_mode;
        int viewType;
        TextView rtv_myTitle;

        /**
         * Looks up every known id whatever the layout. Ids missing from that layout give null, so
         * binding only touches the views of its own type.
         */
        NewTabViewHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
            this.channel_title = itemView.findViewById(R.id.id_channel_title);
            this.id_delete_icon = itemView.findViewById(R.id.id_delete_icon);
            this.id_edit_mode = itemView.findViewById(R.id.id_edit_mode);
            SkinHelper.get(XSBCoreApplication.getInstance()).apply(this.id_edit_mode);
            this.dragTip = itemView.findViewById(R.id.id_my_header_tip_tv);
            rtv_myTitle = itemView.findViewById(R.id.rtv_myTitle);
        }
    }
}
