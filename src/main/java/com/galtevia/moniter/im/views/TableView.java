/*
 * Shows string arrays as a table inside a vertical ScrollView nested in this HorizontalScrollView,
 * so it can scroll both ways. Each setter stores its value and calls render, which drops every row
 * and builds the header and data rows again from the current fields. Calling several setters
 * therefore rebuilds the table several times, and each rebuild uses the values set before it.
 */
package com.galtevia.moniter.im.views;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

/**
 * A table of text: one header row above the data rows. It scrolls both ways, and its columns
 * take the width of their widest cell.
 */
public class TableView extends HorizontalScrollView {

    private final TableLayout table;

    /**
     * The setters turn a null array into an empty one, so render never loops over a null outer
     * array.
     */
    private String[] headerNames = new String[0];
    private String[][] tableData = new String[0][];
    /**
     * Default header background as an ARGB value, used until setHeaderBackColor replaces it.
     */
    private int headerBackColor = 0xFFEEEEEE;
    private boolean headerTextBold;

    public TableView(Context context) {
        this(context, null);
    }

    public TableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        table = new TableLayout(context);
        ScrollView verticalScroll = new ScrollView(context);
        verticalScroll.addView(table);
        addView(verticalScroll);
    }

    public void setHeaderNames(String[] headerNames) {
        this.headerNames = headerNames == null ? new String[0] : headerNames;
        render();
    }

    public void setTableData(String[][] tableData) {
        this.tableData = tableData == null ? new String[0][] : tableData;
        render();
    }

    /**
     * @param colorRes a colour resource id, not a colour value
     */
    public void setHeaderBackColor(@ColorRes int colorRes) {
        // The resource is resolved to a colour value once, here; render only reads the stored
        // value.
        this.headerBackColor = ContextCompat.getColor(getContext(), colorRes);
        render();
    }

    public void setIsHeaderTextBold(boolean bold) {
        this.headerTextBold = bold;
        render();
    }

    private void render() {
        // Clears the old rows first, so repeated calls never stack duplicate rows.
        table.removeAllViews();
        TableRow header = new TableRow(getContext());
        header.setBackgroundColor(headerBackColor);
        for (String name : headerNames) {
            TextView cell = createCell(name);
            // Only header cells get this typeface; data cells keep the TextView default.
            cell.setTypeface(null, headerTextBold ? Typeface.BOLD : Typeface.NORMAL);
            header.addView(cell);
        }
        table.addView(header);
        for (String[] rowData : tableData) {
            TableRow row = new TableRow(getContext());
            // A null row still adds an empty TableRow, so the table's rows stay in step with the
            // indices of tableData.
            if (rowData != null) {
                for (String value : rowData) {
                    row.addView(createCell(value));
                }
            }
            table.addView(row);
        }
    }

    private TextView createCell(String text) {
        TextView cell = new TextView(getContext());
        // 8 dp converted to pixels for the current screen, e.g. 16 px at density 2.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getResources().getDisplayMetrics());
        cell.setPadding(padding, padding, padding, padding);
        cell.setGravity(Gravity.CENTER);
        cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        cell.setText(text);
        return cell;
    }
}
