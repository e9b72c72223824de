/*
 * Shows a teacher's homework as a paged list, with a filter dialog for class, subject, date and
 * keyword. Every fetch goes through HomeworkTeacherPresenter, and results come back through the
 * HomeWorkTeacherView callbacks, which fill the list or switch between the progress, no-result,
 * error and no-internet views. The filter selections, page, lastPage and isLoading are shared
 * fields. onResume, the dialog's apply button and the scroll listener all read them, so each
 * request carries the same filter state. Classes are fetched once at creation. Picking a class in
 * the dialog fetches that class's subjects, and the subject dropdown is rebuilt when they arrive.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.homework

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.base.BaseActivity
import com.lorvatro.englishschools.ui.common.adapters.ATVAdapter
import com.lorvatro.englishschools.ui.common.response.IdName
import com.lorvatro.englishschools.ui.common.response.YearLevelResponse
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.homework.add_homework.AddHomeworkActivity
import com.lorvatro.englishschools.utils.RecyclerViewItemDecoration
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class HomeworkTeacherActivity : BaseActivity<HomeworkTeacherPresenter>(), HomeWorkTeacherView {

    override fun instantiatePresenter(): HomeworkTeacherPresenter {
        // Writes a base URL under "CURRENT_BASE_URL" in shared preferences before the presenter is
        // constructed, so it is stored before any presenter request is made.
        SharedPreferenceHelper.saveValue(this, "CURRENT_BASE_URL", "https://api.example/api/v1/")
        return HomeworkTeacherPresenter(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Notifies the presenter after the activity's own teardown has run.
        presenter.onViewDestroyed()
    }

    override fun attachBaseContext(newBase: Context?) {
        // Resources are resolved through the context returned by Util.setLocale rather than the
        // raw base context.
        super.attachBaseContext(Util.setLocale(newBase))
    }

    /**
     * onResume swaps in a fresh list, but the adapter keeps the old reference until showHomework
     * assigns adapter.data again.
     */
    var dataList = mutableListOf<HomeworkTeacherResponse.Data>()
    var periodId: Int? = null
    var class_group: Int? = null
    var groupId: Long? = null
    var yearLevel: YearLevelResponse.Data? = null
    var adapter: HomeworkTeacherAdapter? = null
    /**
     * Holds the date as "year-month-day" with an unpadded, 1-based month and day, for example
     * month index 2 and day 5 become "-3-5".
     */
    private var selectedDate: String? = null
    private var selectedClass: IdName? = null
    private var selectedSubject: IdName? = null
    private var classesList: MutableList<IdName>? = null
    private var subjectsList: MutableList<IdName>? = null
    private var dialog: Dialog? = null
    /**
     * page is the last page requested and lastPage is the count reported by the server. isLoading
     * starts true so the scroll listener stays idle until the first page arrives.
     */
    var page = 1
    var lastPage = 1
    var isLoading = true
    private var keyword: String? = null
    var layoutManager: LinearLayoutManager? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_plans)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.navigationBarColor = ContextCompat.getColor(this, R.color.primaryTeacher)
            window.statusBarColor = ContextCompat.getColor(this, R.color.primaryTeacher)
        }

        layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.recyclerView)?.addItemDecoration(RecyclerViewItemDecoration(20, RecyclerViewItemDecoration.VERTICAL))
        // The adapter receives the presenter as well as the list, not just the data.
        adapter = HomeworkTeacherAdapter(this, dataList, presenter)

        findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter

        findViewById<RecyclerView>(R.id.recyclerView)?.addOnScrollListener(recyclerViewOnScrollListener)

        findViewById<TextView>(R.id.titleTV)?.text = getString(R.string.homework_project)

        findViewById<ImageButton>(R.id.backBtn)?.setOnClickListener {
            finish()
        }
        // Opens the add screen with operation "add". Coming back triggers onResume, which reloads
        // page 1.
        findViewById<ImageButton>(R.id.addBtn)?.setOnClickListener {
            val intent = Intent(this, AddHomeworkActivity::class.java)
            intent.putExtra("operation", "add")
            startActivity(intent)
        }

        findViewById<ImageButton>(R.id.bt_filter)?.visibility = View.VISIBLE
        findViewById<ImageButton>(R.id.bt_filter)?.setOnClickListener {
            showFilterDialog()
        }
        // Both retry buttons restart this activity with the same intent, which runs the class and
        // homework loads again.
        findViewById<Button>(R.id.errorBtn)?.setOnClickListener {
            finish()
            startActivity(intent)
        }
        findViewById<Button>(R.id.noInternetBtn)?.setOnClickListener {
            finish()
            startActivity(intent)
        }

        // Only classes are requested here. The homework list itself is loaded by onResume, which
        // follows onCreate.
        presenter.getTeacherClasses()
    }

    override fun onResume() {
        super.onResume()
        // Resets paging and refetches page 1 with whatever filters are currently selected, so the
        // list is refreshed every time the screen returns to the foreground.
        dataList = mutableListOf()
        page = 1
        lastPage = 1
        isLoading = true
        presenter.getTeacherHomework(selectedSubject?.id, selectedClass?.id, null , selectedDate, page , keyword)
    }

    override fun showProgressbar() {
        Util.setViewVisibility(View.GONE,
                findViewById<View>(R.id.noResultView), findViewById<View>(R.id.errorView), findViewById<View>(R.id.noInternetView))
        findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.VISIBLE
    }

    override fun hideProgressbar() {
        findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
    }

    override fun showNetworkFailure() {
        Util.setViewVisibility(View.GONE,
                findViewById<View>(R.id.noResultView), findViewById<View>(R.id.errorView),
                findViewById<ProgressBar>(R.id.progressBar), findViewById<RecyclerView>(R.id.recyclerView))
        Util.setViewVisibility(View.VISIBLE, findViewById<View>(R.id.noInternetView))
    }

    override fun showError() {
        Util.setViewVisibility(View.GONE,
                findViewById<View>(R.id.noResultView), findViewById<View>(R.id.noInternetView),
                findViewById<ProgressBar>(R.id.progressBar), findViewById<RecyclerView>(R.id.recyclerView))
        Util.setViewVisibility(View.VISIBLE, findViewById<View>(R.id.errorView))
    }

    override fun showNoResult() {
        Util.setViewVisibility(View.GONE,
                findViewById<View>(R.id.noInternetView), findViewById<View>(R.id.errorView),
                findViewById<ProgressBar>(R.id.progressBar), findViewById<RecyclerView>(R.id.recyclerView))
        Util.setViewVisibility(View.VISIBLE, findViewById<View>(R.id.noResultView))
        findViewById<TextView>(R.id.noResultMsg)?.text = getString(R.string.no_home_work_found)
    }

    override fun showHomework(response: List<HomeworkTeacherResponse.Data>, last: Int) {
        lastPage = last
        // Page 1 replaces the list and later pages append. distinct() drops repeats only within
        // this response, so an item already loaded from an earlier page is still appended.
        if (page == 1) dataList.clear()
        response.distinct().apply { dataList.addAll(this) }
        // Clearing isLoading re-enables the scroll listener for the next page.
        isLoading = false
        findViewById<RecyclerView>(R.id.recyclerView)?.visibility = View.VISIBLE
        if (dataList.isNotEmpty()){
            adapter?.data = dataList
            adapter?.notifyDataSetChanged()
        }else{
            // Reached only when the list is still empty after adding this response, which hides
            // the RecyclerView again.
            showNoResult()
        }
    }

    override fun deleteHomeworkSuccess(position: Int) {
        // position must be a valid index into dataList, otherwise removeAt throws
        // IndexOutOfBoundsException.
        dataList.removeAt(position)
        adapter!!.data = dataList
        adapter?.notifyDataSetChanged()
    }

    override fun showClasses(response: List<IdName>) {
        // Replaces the whole list. If no dialog has been created yet, the setup finds no view and
        // only the stored list remains for the next dialog.
        classesList = mutableListOf()
        classesList?.addAll(response.distinct())
        setUpClassesAutoCompleteTextView()
    }

    override fun showSubjects(response: List<IdName>) {
        subjectsList = mutableListOf()
        subjectsList?.addAll(response.distinct())
        setUpSubjectsAutoCompleteTextView()
    }

    private fun showFilterDialog() {
        // A new Dialog is built on every open. Its fields are refilled from the selection fields,
        // so earlier choices reappear. Selections are stored as soon as they are picked, so
        // closing without applying still changes the next onResume or paging request.
        dialog = Dialog(this)
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.setCancelable(true)
        dialog?.setContentView(R.layout.dialog_filter_teacher_homework)
        dialog?.show()
        dialog?.findViewById<ImageButton>(R.id.bt_close)?.setOnClickListener { dialog?.dismiss() }

        setUpClassesAutoCompleteTextView()
        setUpSubjectsAutoCompleteTextView()

        dialog?.findViewById<EditText?>(R.id.et_keyword)?.apply {
            setText(keyword)
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Updated on every edit, not only when the filter is applied.
                    keyword = s?.toString()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
        }

        dialog?.findViewById<MaterialButton?>(R.id.bt_date)?.apply {
            selectedDate?.let {
                // Parsing and re-formatting pads the stored value, for example "-3-5" is shown as
                // "-03-05".
                text = formatter.format( formatter.parse(it) ?: Date())
            }
            setOnClickListener { showDatePicker() }
        }

        dialog?.findViewById<MaterialButton>(R.id.bt_apply_filter)?.setOnClickListener {
            // Resets to page 1 so showHomework clears the old results instead of appending.
            // lastPage keeps its old value until the response arrives.
            isLoading = true
            page = 1
            presenter.getTeacherHomework(selectedSubject?.id, selectedClass?.id, null , selectedDate, page , keyword)
            dialog?.dismiss()
        }

        dialog?.window?.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Locale.ENGLISH keeps the pattern's digits ASCII regardless of the app locale.
     */
    private val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
    private fun showDatePicker() {
        // The picker always opens on the current date, not on selectedDate.
        val c = Calendar.getInstance()
        val dpd = DatePickerDialog(this,
            DatePickerDialog.OnDateSetListener { _, year, month, day_of_month ->
                selectedDate = "$year-${month+1}-${day_of_month}"
                if (selectedDate != null)
                    dialog?.findViewById<MaterialButton?>(R.id.bt_date)?.apply {
                        text = formatter.format( formatter.parse(selectedDate ?: "") ?: Date())
                    }
            }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH))
        dpd.show()
    }

    private fun setUpClassesAutoCompleteTextView() {
        classesList?.let {
            val adapter = ATVAdapter(this, R.layout.drop_down_text, it)
            val atv_class = dialog?.findViewById<AutoCompleteTextView?>(R.id.atv_class)
            atv_class?.setAdapter(adapter)
            // TYPE_NULL stops the keyboard, so the field acts as a pick-only dropdown. The touch
            // listener opens it on each press.
            atv_class?.threshold = 1
            atv_class?.inputType = InputType.TYPE_NULL
            atv_class?.setText(selectedClass?.name)
            atv_class?.setOnTouchListener { v, event ->
                if (event?.action == MotionEvent.ACTION_DOWN && classesList != null && classesList?.isNotEmpty() == true)
                    atv_class.showDropDown()
                // Hands the event on to the view's normal handling and returns that result.
                v?.onTouchEvent(event) ?: true
            }
            atv_class?.setOnItemClickListener { _, _, position, _ ->
                if ((classesList?.size ?: 0) > position) {
                    selectedClass = classesList?.get(position)
                    // Drops the previous subject and its list so a subject from another class
                    // can't be sent. The subject dropdown is rebuilt only when showSubjects
                    // receives the new class's subjects.
                    subjectsList = null
                    selectedSubject = null
                    dialog?.findViewById<AutoCompleteTextView?>(R.id.atv_subject)?.setText(null)
                    presenter.getTeacherSubjects(selectedClass?.id)
                }
            }
        }
    }

    private fun setUpSubjectsAutoCompleteTextView() {
        subjectsList?.let {
            val adapter = ATVAdapter(this, R.layout.drop_down_text, it)
            val atv_subject = dialog?.findViewById<AutoCompleteTextView?>(R.id.atv_subject)
            atv_subject?.setAdapter(adapter)
            atv_subject?.threshold = 1
            atv_subject?.inputType = InputType.TYPE_NULL
            atv_subject?.setText(selectedSubject?.name)
            atv_subject?.setOnTouchListener { v, event ->
                if (event?.action == MotionEvent.ACTION_DOWN && subjectsList != null && subjectsList?.isNotEmpty() == true)
                    atv_subject.showDropDown()
                v?.onTouchEvent(event) ?: true
            }
            atv_subject?.setOnItemClickListener { _, _, position, _ ->
                if ((subjectsList?.size ?: 0) > position) {
                    selectedSubject = subjectsList?.get(position)
                }
            }
        }
    }

    // Loads the next page once the list is scrolled to its end
    private val recyclerViewOnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            // Prevents a second page request while one is still in flight.
            if (isLoading) {
                return
            }

            // layoutManager is set in onCreate, before this listener is attached.
            val visibleItemCount = layoutManager!!.childCount
            val totalItemCount = layoutManager!!.itemCount
            val firstVisibleItemPosition =
                (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

            // True when the last item is on screen. For example, 5 visible + first visible 15 >=
            // 20 total, so the next page is requested only if lastPage exceeds page, such as page
            // 2 of 3.
            if (visibleItemCount + firstVisibleItemPosition >= totalItemCount) {
                Log.e("Scroll", "$lastPage")
                if (lastPage > page) {
                    page += 1
                    isLoading = true
                    presenter.getTeacherHomework(selectedSubject?.id, selectedClass?.id, null , selectedDate, page , keyword)
                }
            }
        }
    }
}
