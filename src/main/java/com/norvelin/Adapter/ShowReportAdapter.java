/*
 * Shows a list of Report objects in an Android list view. The row layout passed to the constructor
 * is inflated once for each new row. Its four TextViews are filled from the report at that
 * position. The layout must contain txt_number, txt_date, txt_time and txt_description.
 */
package com.norvelin.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norvelin.mastersecurity.R;
import com.norvelin.model.Report;

import java.util.ArrayList;

public class ShowReportAdapter extends ArrayAdapter<Report> {

    /**
     * The row layout resource, kept so getView can inflate it itself.
     */
    private final int layout;

    public ShowReportAdapter(Context context, int layout, ArrayList<Report> reports) {
        super(context, layout, reports);
        this.layout = layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a new view is inflated only when the list has none to reuse. Every
        // field is then overwritten, so no data from the row's earlier report stays visible.
        if (convertView == null)
            convertView = LayoutInflater.from(getContext()).inflate(layout, parent, false);
        Report report = getItem(position);
        ((TextView) convertView.findViewById(R.id.txt_number)).setText(String.valueOf(report.getNumber()));
        ((TextView) convertView.findViewById(R.id.txt_date)).setText(report.getDate());
        ((TextView) convertView.findViewById(R.id.txt_time)).setText(report.getTime());
        ((TextView) convertView.findViewById(R.id.txt_description)).setText(report.getDescription());
        return convertView;
    }
}
