/*
 * Renders Hyphenate chat messages as item_message rows for a list view. getView reuses a row's
 * cached Holder through the view tag. For text messages only, it loads the sender avatar from the
 * "headimgurl" attribute with Glide and fills in the sender, the text and a time label. The label
 * is the full date and time, or only the clock time when the message is under 24 hours old.
 */
package com.daldetix.rujiaguan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.daldetix.rujiaguan.MyApplication;
import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.bean.UserInfo;
import com.daldetix.rujiaguan.widgets.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MessageAdapter extends BaseAdapter {

    private Context mContext;
    private List<EMMessage> mList;

    private UserInfo info;

    /**
     * Holds the caller's list by reference, so the count and rows follow whatever that list
     * contains when the list view asks.
     */
    public MessageAdapter(Context context, List<EMMessage> list) {
        mContext = context;
        mList = list;

    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so an id does not stay with a message when the list shifts.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // A new row looks up its four child views once and stores them as the tag; a recycled row
        // reads them back from the tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_message, null);
            holder = new Holder();
            holder.name = convertView.findViewById(R.id.item_chatroom_uname);
            holder.content = convertView.findViewById(R.id.item_chatroom_content);
            holder.time = convertView.findViewById(R.id.item_chatroom_time);
            holder.uphoto = convertView.findViewById(R.id.item_chatroom_uphoto);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        info = MyApplication.getUserInfo();
        // Messages of any other type get no field set here, and the view is returned as it came.
        if (mList.get(position).getType() == EMMessage.Type.TXT) {
            try {
                // If reading the "headimgurl" attribute throws, the row shows the default avatar,
                // not a recycled row's. Name, text and time are still filled.
                Glide.with(mContext).load(mList.get(position).getStringAttribute("headimgurl")).error(R.mipmap.ic_launcher).fitCenter().into(holder.uphoto);
            } catch (HyphenateException e) {
                e.printStackTrace();
                Glide.clear(holder.uphoto);
                holder.uphoto.setImageResource(R.mipmap.ic_launcher);
            }
            holder.name.setText(mList.get(position).getFrom());
            holder.content.setText(((EMTextMessageBody) mList.get(position).getBody()).getMessage());
            // Both times are formatted to whole seconds and parsed back, so the difference is in
            // seconds and dividing by 86400 gives whole elapsed days. Example: a message sent at
            // 23:00 yesterday and read at 09:00 today is 36000 seconds old, day 0, so only
            // 23:00:00 shows. At 30 hours old, day is 1 and the full yyyy/MM/dd HH:mm:ss string
            // stays. A message time slightly ahead of now also truncates to day 0.
            SimpleDateFormat simple = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            String time = simple.format(new Date(mList.get(position).getMsgTime()));
            String curTime = simple.format(new Date());
            try {
                long between = (simple.parse(curTime).getTime() - simple.parse(time).getTime()) / 1000;
                long day = between / (24 * 3600);
                if (day == 0) {
                    SimpleDateFormat simple1 = new SimpleDateFormat("HH:mm:ss");
                    time = simple1.format(new Date(mList.get(position).getMsgTime()));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            holder.time.setText(time);
        }
        return convertView;
    }

    private class Holder {
        TextView name, content, time;
        CircleImageView uphoto;
    }

}
