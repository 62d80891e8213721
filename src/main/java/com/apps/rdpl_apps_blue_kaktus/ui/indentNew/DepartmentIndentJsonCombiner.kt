/*
 * Packs a department list and the indent details into one JSONObject under the keys DEPARTMENT and
 * INDENT, so an RxJava zip of both requests yields a single value that IndentDetailsObserver later
 * unpacks.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.indentNew

import com.apps.rdpl_apps_blue_kaktus.data.model.DepartmentModel
import com.apps.rdpl_apps_blue_kaktus.data.model.IndentDetailsModel

import io.reactivex.functions.BiFunction

import org.json.JSONObject

object DepartmentIndentJsonCombiner : BiFunction<ArrayList<DepartmentModel>, IndentDetailsModel, JSONObject> {

    override fun apply(t1: ArrayList<DepartmentModel>, t2: IndentDetailsModel): JSONObject {

        val obj = JSONObject()

        obj.put("DEPARTMENT", t1)
        obj.put("INDENT", t2)
        return obj


    }

}
