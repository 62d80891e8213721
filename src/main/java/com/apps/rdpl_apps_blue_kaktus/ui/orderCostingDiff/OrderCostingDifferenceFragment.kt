/*
 * Shows a screen comparing actual and estimated cost per cost type, as a list and as a horizontal
 * bar chart. After onCreateView inflates the layout, onViewCreated builds one fixed list of six
 * rows. It hands that list to OrderCostingDifferenceListAdapter through addItems and passes the
 * same list to showHorizontalBarChart. The list and the chart therefore always show the same rows
 * in the same order.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.orderCostingDiff

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.OrderCostingModel
import com.github.mikephil.charting.charts.HorizontalBarChart
import com.github.mikephil.charting.components.LegendEntry
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter

class OrderCostingDifferenceFragment : Fragment() {
    var fragmentInteraction: FragmentInteraction? = null

    interface FragmentInteraction
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_order_costing_difference, container, false)
    }

    /**
     * Runs after onCreateView has returned, so the `view!!` lookups below find the inflated
     * layout.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val adapter = OrderCostingDifferenceListAdapter()
        this.view!!.findViewById<RecyclerView>(R.id.costingList).layoutManager =
            LinearLayoutManager(context)

        this.view!!.findViewById<RecyclerView>(R.id.costingList).adapter = adapter

        // Amounts stay strings here; the adapter shows them as text, and the chart parses them
        // with toFloat, which throws on any value that is not numeric.
        val list = arrayListOf(
            OrderCostingModel("Fabric", "121.60", "110"),
            OrderCostingModel("Trims", "50", "45"),
            OrderCostingModel("Packing", "7.74", "10.74"),
            OrderCostingModel("Cutting", "10", "10"),
            OrderCostingModel("Fabrication", "10", "10"),
            OrderCostingModel("Other Process", "20", "18.65")
        )

        adapter.addItems(list)

        showHorizontalBarChart(this.view!!.findViewById(R.id.costingChart),list)
    }


    /**
     * Each row becomes one bar at x = index + 1. A bar with a two-value array is drawn stacked,
     * actual first and then estimated. For example, the Fabric row becomes a bar at x = 1 with
     * segments 121.6 and 110.
     */
    private fun showHorizontalBarChart(chart: HorizontalBarChart, list: ArrayList<OrderCostingModel>) {
        val set1: BarDataSet

        val lp = chart.layoutParams
        // The chart height grows by 100 pixels per row, so six rows give 600.
        lp.height = 100 * list.size
        val xVals = ArrayList<String>()

        // index 0 is left empty so that labels line up with entries starting at x = 1
        xVals.add(0,"")
        val yVals1 = ArrayList<BarEntry>()


        var i = 0


        while (i  <list.size) {
            xVals.add(list[i].costType)
            // The order in this array decides which stack colour and legend entry each value gets.
            val arr = floatArrayOf(list[i].actual.toFloat(), list[i].estimated.toFloat())
            yVals1.add(BarEntry(i.toFloat() + 1, arr))

            i++
        }

        set1 = BarDataSet(yVals1, "Actual Cost")
        // Stack colours are applied by segment position within each bar: actual is drawn green and
        // estimated red.
        set1.colors = arrayListOf(Color.GREEN,Color.RED)
        set1.setDrawValues(true)
        set1.valueTextSize = 8f

        val data = BarData(set1)

        chart.data = data
        chart.setDrawValueAboveBar(false)
        val xAxis = chart.xAxis
        xAxis.labelRotationAngle = -45f


        // Starting the axis at 0 keeps the blank first label and leaves the first bar clear of the
        // edge.
        xAxis.axisMinimum = 0f
        xAxis.spaceMin=30f
        xAxis.valueFormatter = IndexAxisValueFormatter(xVals)
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawAxisLine(false)
        val yAxis = chart.axisLeft
        yAxis.isEnabled = false
        // The left axis is hidden and the right one shown, so value labels appear only on one
        // side.
        chart.axisRight.isEnabled = true
        chart.axisRight.setDrawTopYLabelEntry(true)
        chart.setDoubleTapToZoomEnabled(false)
        chart.setPinchZoom(false)
        data.barWidth = 0.5f
        // Makes the chart's extent fit whole bars of width 0.5 around each x position.
        chart.setFitBars(true)
        chart.description.text = ""
        chart.legend.isEnabled = true
        val colors = ArrayList<LegendEntry>()
        val entry = LegendEntry()
        entry.formColor = Color.GREEN
        entry.label = "Actual"
        val entry2 = LegendEntry()
        entry2.formColor = Color.RED
        entry2.label = "Estimated"
        colors.add(entry)
        colors.add(entry2)
        // The custom legend replaces the automatic one. The automatic legend would show the single
        // dataset label, "Actual Cost", not one entry per stack colour.
        chart.legend.setCustom(colors)
        chart.animateY(1000)
        chart.invalidate()

    }
}
