/*
 * Screen listing a student's exams, with a bottom-sheet dialog for choosing a subject to filter
 * by. onCreate starts both the exams and subjects requests; the presenter answers through
 * showResult, showSubjects and the error and progress callbacks. Each state callback hides the
 * other panels before showing its own, so only one of list, no-result, error or no-internet is
 * visible. The subjects from showSubjects feed the filter dialog, and a pick there is stored in
 * selectedSubjectId.
 */
package com.lorvatro.englishschools.ui.home.school_management.exams

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.AutoCompleteTextView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.material.button.MaterialButton
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.base.BaseActivity
import com.lorvatro.englishschools.ui.common.adapters.ATVAdapter
import com.lorvatro.englishschools.ui.common.response.IdName
import com.lorvatro.englishschools.utils.RecyclerViewItemDecoration
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util.Companion.setLocale
import com.lorvatro.englishschools.utils.Util.Companion.setViewVisibility
import kotlinx.android.synthetic.main.activity_list_filter.*

class ExamsActivity : BaseActivity<ExamsPresenter>(), ExamsView {
    // Stays null until showSubjects runs; the dialog only opens its dropdown when this holds at
    // least one entry.
    private var subjectsList: List<IdName>? = null
    private var selectedSubjectId: Long? = null
    override fun instantiatePresenter(): ExamsPresenter {
        // Saved before the presenter is built, so the value is already in preferences when
        // ExamsPresenter is constructed.
        SharedPreferenceHelper.saveValue(this, "CURRENT_BASE_URL", "https://school-api.example/api/v1/")
        return ExamsPresenter(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onViewDestroyed()
    }

    override fun attachBaseContext(newBase: Context) {
        // Resources are resolved through the context returned by setLocale rather than the raw
        // one.
        super.attachBaseContext(setLocale(newBase))
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list_filter)

        titleTV.text = resources.getString(R.string.exams)
        presenter.getExams()
        // Without a STUDENT_ID extra the subjects request is made for id 0.
        presenter.getSubjects(intent.getLongExtra("STUDENT_ID", 0))

        // Retry restarts the activity with the same intent, which runs onCreate again and repeats
        // both requests.
        errorBtn.setOnClickListener {
            finish()
            startActivity(intent)
        }

        noInternetBtn.setOnClickListener {
            finish()
            startActivity(intent)
        }
        filterBtn.setOnClickListener { showFilterDialog() }
        backBtn.setOnClickListener {
            finish()
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    fun showFilterDialog() {
        // A new dialog is built on every filter press, so listeners and the adapter are set up
        // afresh each time.
        var dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.drop_down_list_filter_dialog)
        dialog.show()
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.window?.setGravity(Gravity.BOTTOM);

        dialog.findViewById<TextView>(R.id.titleTV)!!.text=getString(R.string.filter_student_exams)
        Log.e("adapter: ", subjectsList.toString())
        // The adapter captures subjectsList as it is when the dialog opens; subjects arriving
        // later do not reach an already open dialog.
        val adapter = ATVAdapter(
            this,
            R.layout.drop_down_text,
            subjectsList
        )
        dialog.findViewById<AutoCompleteTextView>(R.id.subjectATV)!!.setAdapter(adapter)
        dialog.findViewById<AutoCompleteTextView>(R.id.subjectATV)!!.threshold = 1
        // TYPE_NULL keeps the keyboard away, so the field acts only as a picker.
        dialog.findViewById<AutoCompleteTextView>(R.id.subjectATV)!!.inputType =
            InputType.TYPE_NULL
        Log.e("adapter count: ", adapter.count.toString())
        dialog.findViewById<AutoCompleteTextView>(R.id.subjectATV)!!.setOnTouchListener(object :
            View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // On a press the dropdown is opened by hand, since typing is disabled and the
                // threshold would never be reached.
                if (event?.action == MotionEvent.ACTION_DOWN) {
                    if(subjectsList!=null && subjectsList!!.isNotEmpty()){
                        dialog.findViewById<AutoCompleteTextView>(R.id.subjectATV)!!.showDropDown()
                    }
                }
                // The event is still passed to the view's own handler; with no view the touch
                // counts as consumed.
                return v?.onTouchEvent(event) ?: true
            }

        })


        // The clicked position indexes subjectsList directly, and a subject whose id is null
        // throws here.
        dialog.findViewById<AutoCompleteTextView>(R.id.subjectATV)!!.setOnItemClickListener { parent, view, position, id ->
            selectedSubjectId = subjectsList!![position].id!!
        }
        dialog.findViewById<MaterialButton>(R.id.applyFilterBtn)!!.setOnClickListener {
            if (selectedSubjectId != null) {
            }
        }


    }

    // The list is left as it is while loading; only the status panels are hidden.
    override fun showProgressbar() {
        setViewVisibility(View.GONE, noResultView, errorView, noInternetView)
        progressBar.visibility = View.VISIBLE
    }

    override fun hideProgressbar() {
        progressBar.visibility = View.GONE
    }

    override fun showNetworkFailure() {
        setViewVisibility(
            View.GONE,
            noResultView,
            errorView,
            recyclerView,
            progressBar
        )
        setViewVisibility(
            View.VISIBLE,
            noInternetView
        )
    }

    override fun showError() {
        setViewVisibility(
            View.GONE,
            noResultView,
            noInternetView,
            recyclerView,
            progressBar
        )
        setViewVisibility(View.VISIBLE, errorView)
    }

    override fun showNoResult() {
        setViewVisibility(
            View.GONE,
            noInternetView,
            errorView,
            recyclerView,
            progressBar
        )
        setViewVisibility(View.VISIBLE, noResultView)
    }

    // Only stores the subjects; nothing on screen changes until the filter dialog is opened.
    override fun showSubjects(response: List<IdName>) {
        subjectsList = response
        Log.e("showSubjects: ", response.toString())
    }

    override fun showResult(response: List<ExamsResponse.Data>) {
        setViewVisibility(
            View.GONE,
            noResultView,
            errorView,
            noInternetView,
            progressBar
        )
        setViewVisibility(View.VISIBLE, recyclerView)

        // A grid with one span lays the exams out as a single column.
        recyclerView.layoutManager = GridLayoutManager(this, 1)
        recyclerView.adapter = ExamsAdapter(this, response)
        recyclerView.addItemDecoration(
            RecyclerViewItemDecoration(
                0,
                RecyclerViewItemDecoration.GRID
            )
        )
    }
}
