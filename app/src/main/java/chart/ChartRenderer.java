/*
 * Draws a chart onto an Android Canvas as separate layers, one public draw method per layer, each
 * forwarding to a layer object built in the constructor from one shared Paint and the ChartConfig.
 * The viewport values offsetX, offsetY and zoom are state shared by all draw methods and are
 * passed to the layer on each call. setViewport should run before drawing, or the layers receive
 * zeros. The renderer enforces no order among the draw methods, so the caller decides which layers
 * are drawn and in what sequence.
 */
package chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import chartmodel.ChartData;
import chartconfig.ChartConfig;
import chartlayers.AxisLayer;
import chartlayers.BackgroundLayer;
import chartlayers.CursorLayer;
import chartlayers.HighlightLayer;
import chartlayers.LabelLayer;
import chartlayers.LegendLayer;
import chartlayers.MarkerLayer;
import chartlayers.SeriesLayer;
import chartlayers.TooltipLayer;
import chartlayers.ValueLayer;

public class ChartRenderer {

    private AxisLayer axisLayer;
    private BackgroundLayer backgroundLayer;
    private CursorLayer cursorLayer;
    private ValueLayer valueLayer;
    private TooltipLayer tooltipLayer;
    private SeriesLayer seriesLayer;
    private LegendLayer legendLayer;
    private LabelLayer labelLayer;
    private MarkerLayer markerLayer;
    private HighlightLayer highlightLayer;

    /**
     * Viewport state, zero until setViewport runs, read fresh on every draw call, so a new
     * viewport takes effect on the next draw without rebuilding any layer.
     */
    private int offsetX;
    private int offsetY;
    private int zoom;

    /**
     * Builds all ten layers with the same Paint instance, set to fill style with anti-aliasing,
     * plus the same config object.
     */
    public ChartRenderer(@NonNull ChartConfig config) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        backgroundLayer = new BackgroundLayer(paint, config);
        axisLayer = new AxisLayer(paint, config);
        cursorLayer = new CursorLayer(paint, config);
        valueLayer = new ValueLayer(paint, config);
        tooltipLayer = new TooltipLayer(paint, config);
        seriesLayer = new SeriesLayer(paint, config);
        legendLayer = new LegendLayer(paint, config);
        labelLayer = new LabelLayer(paint, config);
        markerLayer = new MarkerLayer(paint, config);
        highlightLayer = new HighlightLayer(paint, config);
    }

    /**
     * The yAxisText flag goes to the background layer between the X and Y offsets. This is the
     * only draw method that takes no ChartData.
     */
    public void drawBackground(@NonNull Canvas canvas, boolean yAxisText) {
        if (axisLayer != null) backgroundLayer.draw(canvas, offsetX, yAxisText, offsetY, zoom);
    }

    public void drawAxis(@NonNull Canvas canvas, @NonNull ChartData chartData) {
        if (axisLayer != null) axisLayer.draw(canvas, chartData, offsetX, offsetY, zoom);
    }

    /**
     * Labels get only offsetY and zoom, not offsetX. Tooltip, legend and values are called the
     * same way, while axis, series, cursor, highlight and markers also get offsetX.
     */
    public void drawLabels(@NonNull Canvas canvas, @NonNull ChartData chartData) {
        if (labelLayer != null) labelLayer.draw(canvas, chartData, offsetY, zoom);
    }

    public void drawSeries(@NonNull Canvas canvas, @NonNull ChartData chartData) {
        if (seriesLayer != null) seriesLayer.draw(canvas, chartData, offsetX, offsetY, zoom);
    }

    public void drawCursor(@NonNull Canvas canvas, @NonNull ChartData chartData) {
        if (cursorLayer != null) cursorLayer.draw(canvas, chartData, offsetX, offsetY, zoom);
    }

    public void drawHighlight(@NonNull Canvas canvas, @NonNull ChartData chartData) {
        if (highlightLayer != null) highlightLayer.draw(canvas, chartData, offsetX, offsetY, zoom);
    }

    public void drawTooltip(@NonNull Canvas canvas, @NonNull ChartData chartData) {
        if (tooltipLayer != null) tooltipLayer.draw(canvas, chartData, offsetY, zoom);
    }

    public void drawMarkers(@NonNull Canvas canvas, @NonNull ChartData chartData) {
        if (markerLayer != null) markerLayer.draw(canvas, chartData, offsetX, offsetY, zoom);
    }

    public void drawLegend(@NonNull Canvas canvas, @NonNull ChartData chartData) {
        if (legendLayer != null) legendLayer.draw(canvas, chartData, offsetY, zoom);
    }

    public void drawValues(@NonNull Canvas canvas, @NonNull ChartData chartData) {
        if (valueLayer != null) valueLayer.draw(canvas, chartData, offsetY, zoom);
    }

    /**
     * Stores the values as given, with no range check. The third argument becomes zoom, so
     * setViewport(10, 20, 2) leaves offsetX 10, offsetY 20 and zoom 2 for later draws.
     */
    public void setViewport(int left, int top, int right) {
        offsetX = left;
        offsetY = top;
        zoom = right;
    }

}
