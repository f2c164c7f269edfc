/*
 * An accordion list adapter over one flat list in which each HEADER item (a notice title and date)
 * is followed by its CHILD items (body text). Clicking a header that shows its children removes
 * the consecutive CHILD items after it and keeps them in that header's invisibleChildren. Clicking
 * it again puts them back right after the header. A header is therefore collapsed exactly when
 * invisibleChildren is non-null. The list passed in is changed in place and the RecyclerView is
 * told the changed ranges. setRecyclerView must be called before any header click, because the
 * click handler scrolls through that view's LinearLayoutManager.
 */
package com.skt.smartbill.page.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.skt.smartbill.R;
import com.skt.smartbill.utillity.SB_Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 확장형리스트 어댑터
 * 
 */
public class SB_S0030_ExpandableListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int HEADER = 0;
    public static final int CHILD = 1;

    /**
     * type is HEADER or CHILD. date is read only for headers and is expected in yyMMddhhmm form.
     */
    public static class Item {
        public int type;
        public String text;
        public String date;
        
        /**
         * Null while the children are shown in the list; holds the removed children while the
         * header is collapsed.
         */
        public List<Item> invisibleChildren;
        
        public Item() {
        }
        
        public Item(int type, String text, String date) {
            this.type = type;
            this.text = text;
            this.date = date;
        }
    }

    RecyclerView recyclerView;
    Context context;
    private List<Item> items;
    /**
     * Points to the header holder expanded most recently. It is set on expand and cleared on
     * collapse.
     */
    NoticeViewHolder expandedHolder;

    public SB_S0030_ExpandableListAdapter(List<Item> data) {
        items = data;
    }
    
    public void setRecyclerView(RecyclerView recyclerView) {
    	this.recyclerView = recyclerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    	// The context stored here is used again in onBindViewHolder for the dp conversion of child
    	// padding.
    	context = parent.getContext();
    	
        float dp = context.getResources().getDisplayMetrics().density;
        // Pixel sizes scale with density; at density 2.0 the indent is 36 px and the padding 10
        // px.
        int indentPx = (int) (18 * dp);
        int paddingPx = (int) (5 * dp);

        switch (viewType) {
            case HEADER:
                LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.list_item_sb_s0030_notice_list, parent, false);
                return new NoticeViewHolder(view);
            case CHILD:
                TextView cell = new TextView(context);
                cell.setBackgroundColor(Color.parseColor("#FFFFFF"));
                // This padding only lasts until the cell is bound, where it is replaced by 20 dp
                // on every side.
                cell.setPadding(indentPx, paddingPx,  0, paddingPx);
                cell.setTextColor(0x88000000);
                cell.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                
                return new RecyclerView.ViewHolder(cell) {};
        }

        // Any view type other than HEADER or CHILD yields null.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int  position) {
        final  Item item = items.get(position);
        switch (item.type) {
            case HEADER:
                final NoticeViewHolder noticeViewHolder = (NoticeViewHolder) viewHolder;
                noticeViewHolder.item = item;

                // A date such as "2403151230" is shown as "2024.03.15".
                String date = SB_Util.changeDateFormat(item.date, "yyMMddhhmm", "yyyy.MM.dd");
                noticeViewHolder.dateText.setText(date);

                Date startDate = SB_Util.getDateFromString(item.date, "yyMMddhhmm");
                Date nowDate = new Date();
                // The cutoff is six days before now: 1000*60*60*24*6 = 518,400,000 ms, which fits
                // in an int.
                nowDate.setTime(System.currentTimeMillis() - (1000*60*60*24*6));

                // Notices dated after the cutoff get a red "New" suffix at size 12. Their spoken
                // description replaces every "New" in the text with "새글".
                if(startDate.after(nowDate)) {
                    SpannableStringBuilder wordTointSpan = SB_Util.setWordColorSize("New", item.text + " " +"New", "#E71A45", 12);
                    noticeViewHolder.titleText.setText(wordTointSpan);
                    String contDes = wordTointSpan.toString();
                    noticeViewHolder.titleText.setContentDescription(contDes.replace("New", "새글"));
                } else {
                    noticeViewHolder.titleText.setText(item.text);
                }

                // A null invisibleChildren means the children are showing, so the close icon is
                // used; otherwise the open icon is used.
                if(item.invisibleChildren == null) {
                    noticeViewHolder.toggleIcon.setImageResource(R.drawable.icon_c_accordion_close_30x30);
                    noticeViewHolder.toggleIcon.setContentDescription("닫기,버튼");
                } else {
                    noticeViewHolder.toggleIcon.setImageResource(R.drawable.icon_c_accordion_open_30x30);
                    noticeViewHolder.toggleIcon.setContentDescription("열기,버튼");
                }

                noticeViewHolder.rootLayout.setTag(noticeViewHolder);
                noticeViewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.invisibleChildren == null) {
                            // The header's position is looked up by identity in the current list
                            // rather than taken from the bound position, since earlier expands and
                            // collapses shift positions.
                            int parentPosition = items.indexOf(noticeViewHolder.item);
                            int startPosition = parentPosition + 1;

                            ((LinearLayoutManager)recyclerView.getLayoutManager()).scrollToPositionWithOffset(parentPosition, 0);

                            item.invisibleChildren = new ArrayList<Item>();
                            int count = 0;
                            // Removes CHILD items until the next HEADER or the end of the list.
                            // For a header at 3 with children at 4 and 5, both are moved to
                            // invisibleChildren and notifyItemRangeRemoved(4, 2) follows.
                            while (items.size() > startPosition && items.get(startPosition).type == CHILD) {
                                item.invisibleChildren.add(items.remove(startPosition));
                                count++;
                            }
                            notifyItemRangeRemoved(startPosition, count);
                            noticeViewHolder.toggleIcon.setImageResource(R.drawable.icon_c_accordion_open_30x30);
                            noticeViewHolder.toggleIcon.setContentDescription("열기,버튼");
                            expandedHolder = null;
                        } else {
                            int parentPosition = items.indexOf(noticeViewHolder.item);
                            int startPosition = parentPosition + 1;
                            ((LinearLayoutManager)recyclerView.getLayoutManager()).scrollToPositionWithOffset(parentPosition, 0);
                            int pos = startPosition;
                            for (Item i : item.invisibleChildren) {
                                items.add(pos, i);
                                pos++;
                            }
                            // pos - parentPosition - 1 is the number inserted: with the header at
                            // 3 and two children, pos ends at 6, so the count is 2.
                            notifyItemRangeInserted(startPosition, pos - parentPosition - 1);
                            noticeViewHolder.toggleIcon.setImageResource(R.drawable.icon_c_accordion_close_30x30);
                            noticeViewHolder.toggleIcon.setContentDescription("닫기,버튼");
                            item.invisibleChildren = null;
                            // The holder comes from the tag set on rootLayout during binding.
                            expandedHolder = (NoticeViewHolder) v.getTag();
                        }
                    }
                });
                break;
            case CHILD:
                TextView itemTextView = (TextView) viewHolder.itemView;
                // Web URLs in the body text become clickable links.
                itemTextView.setAutoLinkMask(Linkify.WEB_URLS);
                itemTextView.setText(items.get(position).text);

                int padding = SB_Util.DPtoPX(context, 20F);
                itemTextView.setPadding(padding, padding, padding, padding);
                itemTextView.setContentDescription("공지사항 내용이 펼쳐짐, " + items.get(position).text);
                break;

        }
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the item's type, so onCreateViewHolder picks the header layout or a
        // plain child TextView from it.
        return items.get(position).type;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private static class NoticeViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout rootLayout;
        public TextView titleText;
        public TextView dateText;
        public ImageView toggleIcon;
        public Item item;

        public NoticeViewHolder(@NonNull View itemView) {
            super(itemView);

            rootLayout = itemView.findViewById(R.id.notice_list_root);
            titleText = itemView.findViewById(R.id.notice_list_title);
            dateText = itemView.findViewById(R.id.notice_list_date);
            toggleIcon = itemView.findViewById(R.id.notice_list_toggle);
        }
    }
}
