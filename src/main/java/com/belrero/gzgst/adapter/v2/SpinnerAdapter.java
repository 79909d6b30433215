/*
 * Feeds a string array to a Spinner using the platform's stock spinner layouts. It restyles the
 * text with one fixed color in both the closed selection box (size 18) and the open dropdown rows
 * (size 20).
 */
package com.belrero.gzgst.adapter.v2;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class SpinnerAdapter extends ArrayAdapter<String> {
    private String[] mStringArray;
    private Context mContext;
    /**
     * The same array goes to the superclass, which supplies the item count. It is also kept here
     * so both view methods can read each row's text by position.
     */
    public SpinnerAdapter(Context context, String[] strArray) {
        super(context, android.R.layout.simple_spinner_item, strArray);
        mContext=context;
        mStringArray = strArray;
    }
    //改变下拉列表项的字体大小，颜色等
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent)
    {
        // Recycled views are reused as they are, and every call resets the text, size and color,
        // so a reused row never keeps an old value.
        if (convertView == null)
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_spinner_dropdown_item,parent,false);
        TextView tv = (TextView) convertView.findViewById(android.R.id.text1);
        tv.setText(mStringArray[position]);
        tv.setTextSize(20f);
        tv.setTextColor(Color.parseColor("#0F68C6"));
        return convertView;
    }
    //改变显示框上的字体大小，颜色等
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_spinner_item,parent,false);
        TextView tv = (TextView) convertView.findViewById(android.R.id.text1);
        tv.setText(mStringArray[position]);
        tv.setTextSize(18f);
        tv.setTextColor(Color.parseColor("#0F68C6"));
        return convertView;
    }
}
