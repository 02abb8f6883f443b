/*
 * Shows a streaming stats overlay: text labels for resolution, RTT, FPS, network speed, hardware
 * latency and packet loss, plus five line charts plotting all of these except resolution over
 * time. Construction inflates the layout, binds the views by id and prepares each chart with an
 * empty LineData and no axes, legend, description or touch. Callers push samples through the
 * refresh methods, which do nothing until enableMonitorView(true). Each one sets its label, and
 * all but refreshResolution append a point to a chart that scrolls over a 60-step window. A close
 * icon forwards taps to OnMonitorViewCloseListener.
 */
package com.lornelia.gamestream.core.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.utils.OnNoDoubleClickListener;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

public class MonitorView extends LinearLayout {

    private TextView resolutionText;
    private TextView rttText;
    private TextView fpsText;
    private TextView networkSpeedText;
    private TextView hwLatencyText;
    private TextView packetLossText;

    private LineChart rttChart;
    private LineChart fpsChart;
    private LineChart networkSpeedChart;
    private LineChart hwLatencyChart;
    private LineChart packetLossChart;

    /**
     * Defaults to false, so every refresh call is ignored until it is switched on. It only gates
     * updates and does not hide the view.
     */
    private boolean enabled;

    /**
     * Read when the close icon is tapped; while it is null, the tap does nothing.
     */
    private OnMonitorViewCloseListener closeListener;

    public MonitorView(Context context) {
        super(context);
        initViews(context);
    }

    public MonitorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public MonitorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * All three constructors funnel here. The inflated layout must contain every id looked up
     * below; otherwise findViewById returns null and a later call on that view throws.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.dl_monitor_view,this);
        resolutionText = findViewById(R.id.tv_monitor_resolution_value);
        rttText = findViewById(R.id.tv_monitor_rtt);
        fpsText = findViewById(R.id.tv_monitor_fps);
        networkSpeedText = findViewById(R.id.tv_monitor_speed);
        hwLatencyText = findViewById(R.id.tv_monitor_hw_latency_value);
        packetLossText = findViewById(R.id.tv_monitor_packet_loss_value);

        rttChart = findViewById(R.id.line_char_rtt);
        fpsChart = findViewById(R.id.line_char_fps);
        networkSpeedChart = findViewById(R.id.line_char_dl_speed);
        hwLatencyChart = findViewById(R.id.line_char_hw_latency);
        packetLossChart = findViewById(R.id.line_char_packet_loss_rate);

        ImageView closeMonitor = findViewById(R.id.iv_close_monitor_view);
        closeMonitor.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (closeListener != null) {
                    closeListener.onCloseMonitorView();
                }
            }
        });

        // Runs only after every chart field is bound, because setupChart dereferences each one.
        initCharts();

    }

    private void initCharts() {
        setupChart(rttChart);
        setupChart(fpsChart);
        setupChart(networkSpeedChart);
        setupChart(hwLatencyChart);
        setupChart(packetLossChart);
    }


    /**
     * Leaves the chart with data but no data set. The update methods create the single data set
     * lazily on the first sample.
     */
    private void setupChart(LineChart chart) {


        LineData data = new LineData();
        data.setValueTextColor(Color.WHITE);

        // disable description text
        chart.getDescription().setEnabled(false);

        chart.setDrawGridBackground(false);
        chart.setTouchEnabled(false);

        // // enable scaling and dragging
        chart.setPinchZoom(false);
        chart.setScaleEnabled(true);
        chart.setDragEnabled(true);

        chart.setBackgroundColor(Color.TRANSPARENT);
        chart.setExtraOffsets(10, 0, 10, 0);

        // set an empty data
        chart.setData(data);

        chart.setBackground(getContext().getResources().getDrawable(R.drawable.dl_shape_monitor_char_bg));

        chart.getLegend().setEnabled(false);
        chart.getAxisLeft().setEnabled(false);
        // The axis is hidden, but its 40 percent top and bottom space still pads the computed y
        // range, which keeps the line away from the chart's edges.
        chart.getAxisLeft().setSpaceTop(40);
        chart.getAxisLeft().setSpaceBottom(40);

        chart.getAxisRight().setEnabled(false);
        chart.getXAxis().setEnabled(false);

    }

    /**
     * On the first call the set is created and padded with zero points at x 0 to 59, and the
     * sample lands at x 60. Later calls skip the padding and append at the next x, for example 61.
     * The data's entry count equals the set's count because only set 0 exists. The view is held at
     * 60 x units and moved to that count, which keeps the newest points in view.
     */
    private void updateRttChart(int rtt) {
        final ChartData data = rttChart.getLineData();
        if (data != null) {
            IDataSet set1 = data.getDataSetByIndex(0);

            if (set1 == null) {
                set1 = createLineDataSet("rttLineChar", getContext().getResources().getColor(R.color.dl_monitor_rtt));
                data.addDataSet(set1);
            }
            while (set1.getEntryCount() < 60) {
                data.addEntry(new Entry(set1.getEntryCount(), 0f), 0);
            }
            data.addEntry(new Entry(set1.getEntryCount(), rtt), 0);
            rttChart.notifyDataSetChanged();
            rttChart.setVisibleXRangeMaximum(60f);
            rttChart.moveViewToX((float) data.getEntryCount());
        }
    }

    /**
     * Same 60-point scrolling scheme as updateRttChart, applied to the FPS chart and color.
     */
    private void updateFpsChart(int fps) {
        final ChartData data = fpsChart.getLineData();
        if (data != null) {
            IDataSet set1 = data.getDataSetByIndex(0);
            if (set1 == null) {
                set1 = createLineDataSet("fpsLineChar",
                        getContext().getResources().getColor(R.color.dl_monitor_fps));
                data.addDataSet(set1);
            }
            while (set1.getEntryCount() < 60) {
                data.addEntry(new Entry(set1.getEntryCount(), 0f), 0);
            }
            data.addEntry(new Entry(set1.getEntryCount(), fps), 0);
            fpsChart.notifyDataSetChanged();
            fpsChart.setVisibleXRangeMaximum(60f);
            fpsChart.moveViewToX((float) data.getEntryCount());
        }
    }

    /**
     * Same scheme again, applied to the network speed chart.
     */
    private void updateNetworkSpeedChart(int speed) {
        final ChartData data = networkSpeedChart.getLineData();
        if (data != null) {
            IDataSet set1 = data.getDataSetByIndex(0);
            if (set1 == null) {
                set1 = createLineDataSet("networkSpeedLineChar",
                        getContext().getResources().getColor(R.color.dl_monitor_network_speed));
                data.addDataSet(set1);
            }
            while (set1.getEntryCount() < 60) {
                data.addEntry(new Entry(set1.getEntryCount(), 0f), 0);
            }
            data.addEntry(new Entry(set1.getEntryCount(), speed), 0);
            networkSpeedChart.notifyDataSetChanged();
            networkSpeedChart.setVisibleXRangeMaximum(60f);
            networkSpeedChart.moveViewToX((float) data.getEntryCount());
        }
    }

    /**
     * Same scheme again, applied to the hardware latency chart.
     */
    private void updateHwLatencyChart(int latency) {
        final ChartData data = hwLatencyChart.getLineData();
        if (data != null) {
            IDataSet set1 = data.getDataSetByIndex(0);
            if (set1 == null) {
                set1 = createLineDataSet("hwLatencyLineChar",
                        getContext().getResources().getColor(R.color.dl_monitor_hw_latency));
                data.addDataSet(set1);
            }
            while (set1.getEntryCount() < 60) {
                data.addEntry(new Entry(set1.getEntryCount(), 0f), 0);
            }
            data.addEntry(new Entry(set1.getEntryCount(), latency), 0);
            hwLatencyChart.notifyDataSetChanged();
            hwLatencyChart.setVisibleXRangeMaximum(60f);
            hwLatencyChart.moveViewToX((float) data.getEntryCount());
        }
    }

    /**
     * Takes a float, but refreshPacketLossRate passes an int that has already been capped.
     */
    private void updatePacketLossChart(float rate) {
        final ChartData data = packetLossChart.getLineData();
        if (data != null) {
            IDataSet set1 = data.getDataSetByIndex(0);
            if (set1 == null) {
                set1 = createLineDataSet("packetLossRate",
                        getContext().getResources().getColor(R.color.dl_monitor_packet_loss_rate));
                data.addDataSet(set1);
            }
            while (set1.getEntryCount() < 60) {
                data.addEntry(new Entry(set1.getEntryCount(), 0f), 0);
            }
            data.addEntry(new Entry(set1.getEntryCount(), rate), 0);
            packetLossChart.notifyDataSetChanged();
            packetLossChart.setVisibleXRangeMaximum(60f);
            packetLossChart.moveViewToX((float) data.getEntryCount());
        }
    }

    /**
     * Starts with no entries. Circles, fill and value labels are turned off, so only a 1-width
     * colored line is drawn.
     */
    private LineDataSet createLineDataSet(String label, int lineChartColor) {

        LineDataSet set = new LineDataSet(null, label);
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        set.setColor(lineChartColor);
        set.setLineWidth(1f);
        set.setFillAlpha(65);
        set.setDrawCircles(false);
        set.setDrawFilled(false);
        set.setDrawValues(false);
        return set;
    }

    public void enableMonitorView(boolean enabled) {
        this.enabled = enabled;
    }


    /**
     * A null or empty fpsStr keeps the previous label, but fps is still charted. Like the other
     * refresh methods, this touches views and must run on the main thread.
     */
    public void refreshFps(String fpsStr, int fps) {

        if (!this.enabled) {
            return;
        }

        if (!TextUtils.isEmpty(fpsStr)) {
            fpsText.setText(fpsStr);
        }
        updateFpsChart(fps);
    }

    public void refreshHwLatency(String hwLatencyStr, int saturatedHwLatency) {

        if (!this.enabled) {
            return;
        }

        if (!TextUtils.isEmpty(hwLatencyStr)) {
            hwLatencyText.setText(hwLatencyStr);
        }
        updateHwLatencyChart(saturatedHwLatency);
    }

    /**
     * The chart plots speedUnitStatus, not a value derived from networkSpeedStr.
     */
    public void refreshNetworkSpeed(String networkSpeedStr, int speedUnitStatus) {

        if (!this.enabled) {
            return;
        }

        if (!TextUtils.isEmpty(networkSpeedStr)) {
            networkSpeedText.setText(networkSpeedStr);
        }
        updateNetworkSpeedChart(speedUnitStatus);
    }

    public void refreshPacketLossRate(String packetLossRateStr, int saturatedPacketLossRate) {

        if (!this.enabled) {
            return;
        }

        if (!TextUtils.isEmpty(packetLossRateStr)) {
            packetLossText.setText(packetLossRateStr);
        }
        // Only the charted value is capped; the label keeps the caller's text. For example, 130
        // plots as 100, while negative values pass through unchanged.
        int showLossRate = (saturatedPacketLossRate > 100) ? 100 : saturatedPacketLossRate;

        updatePacketLossChart(showLossRate);
    }

    /**
     * Label only; there is no resolution chart.
     */
    public void refreshResolution(String resolution) {

        if (!this.enabled) {
            return;
        }

        if (!TextUtils.isEmpty(resolution)) {
            resolutionText.setText(resolution);
        }
    }

    /**
     * The chart point comes from flaglossNumber, independently of the rttNumber label.
     */
    public void refreshRtt(String rttNumber, int flaglossNumber) {

        if (!this.enabled) {
            return;
        }
        if (!TextUtils.isEmpty(rttNumber)) {
            rttText.setText(rttNumber);
        }
        updateRttChart(flaglossNumber);
    }

    public void setOnMonitorViewCloseListener(OnMonitorViewCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public interface OnMonitorViewCloseListener {
        void onCloseMonitorView();
    }
}
