/*
 * Shows one category of a teacher's homework submissions in a list, with the category picked by
 * the fragmentType argument. On every resume the fragment asks the presenter for the details of
 * the homework with the stored id and sets up the RecyclerView. The presenter answers through the
 * view callbacks, which switch the screen between the progress bar, error, no-internet, no-result
 * and list states. showHomeworkDetails takes the notSend, pending or reviewed list that matches
 * fragmentType and passes its non-null entries to PendingHomeworkTeacherAdapter. The presenter is
 * told when the fragment is destroyed.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.homework.details

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.base.BaseFragment
import com.lorvatro.englishschools.utils.RecyclerViewItemDecoration
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util

class PendingHomeworkFragment() :
    BaseFragment<HomeworkDetailsTeacherPresenter>(),
    HomeWorkDetailsTeacherView {

    // Kept in the arguments, so a fragment that the system restores (after a rotation) has them too.
    constructor(homeworkId: Long?, fragmentType: String?) : this() {
        arguments = bundleOf("homeworkId" to homeworkId, "fragmentType" to fragmentType)
    }

    /**
     * A missing or non-Long argument gives null, and that null is passed on to the presenter as
     * the homework id.
     */
    private val homeworkId: Long? get() = arguments?.get("homeworkId") as Long?
    private val fragmentType: String? get() = arguments?.getString("fragmentType")

    override fun instantiatePresenter(): HomeworkDetailsTeacherPresenter {
        // Writes a base-URL value under the CURRENT_BASE_URL preference key each time a presenter
        // is built, before the presenter exists.
        SharedPreferenceHelper.saveValue(
            requireContext(),
            "CURRENT_BASE_URL",
            "https://school.example/api/v1/"
        )
        return HomeworkDetailsTeacherPresenter(this)
    }

    /**
     * Replaced with a fresh vertical manager on every resume, so it only refers to the manager
     * currently attached.
     */
    var layoutManager: LinearLayoutManager? = null

    override fun onDestroy() {
        super.onDestroy()
        // Runs after the framework teardown, so the presenter learns the view is gone only once
        // the fragment itself is destroyed.
        presenter.onViewDestroyed()
    }

    override fun onResume() {
        super.onResume()
        Log.e("homeworkId", "$homeworkId - $fragmentType")
        // The request runs on every resume, not just once, so coming back from a screen the
        // adapter opened loads the list again.
        presenter.getTeacherHomeworkDetails(homeworkId)
        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = layoutManager
        // Guards against stacking another 20-unit spacing decoration on each resume, which would
        // widen the gaps every time the fragment returns.
        if (requireView().findViewById<RecyclerView>(R.id.recyclerView)?.itemDecorationCount == 0)
            requireView().findViewById<RecyclerView>(R.id.recyclerView)?.addItemDecoration(
                RecyclerViewItemDecoration(
                    20,
                    RecyclerViewItemDecoration.VERTICAL
                )
            )

    }

    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        Log.e("setMenuVisibility", menuVisible.toString())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // This single layout holds the list, the progress bar and all three message views that the
        // state methods below toggle.
        return inflater.inflate(R.layout.activity_list, container, false)
    }

    /**
     * Hides the message views but leaves the list as it is, so existing rows stay visible while
     * loading.
     */
    override fun showProgressbar() {
        Util.setViewVisibility(
            View.GONE,
            requireView().findViewById(R.id.noResultView),
            requireView().findViewById(R.id.errorView),
            requireView().findViewById(R.id.noInternetView)
        )
        requireView().findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.VISIBLE
    }

    override fun hideProgressbar() {
        requireView().findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
    }

    /**
     * Each state method hides every competing view first and then shows its own, so only one state
     * is ever on screen.
     */
    override fun showNetworkFailure() {
        Util.setViewVisibility(
            View.GONE,
            requireView().findViewById(R.id.noResultView),
            requireView().findViewById(R.id.errorView),
            requireView().findViewById(R.id.progressBar),
            requireView().findViewById(R.id.recyclerView)
        )
        Util.setViewVisibility(
            View.VISIBLE,
            requireView().findViewById(R.id.noInternetView)
        )
    }

    override fun showError() {
        Util.setViewVisibility(
            View.GONE,
            requireView().findViewById(R.id.noResultView),
            requireView().findViewById(R.id.noInternetView),
            requireView().findViewById(R.id.progressBar),
            requireView().findViewById(R.id.recyclerView)
        )
        Util.setViewVisibility(
            View.VISIBLE,
            requireView().findViewById(R.id.errorView)
        )
    }

    override fun showNoResult() {
        Util.setViewVisibility(
            View.GONE,
            requireView().findViewById(R.id.noInternetView),
            requireView().findViewById(R.id.errorView),
            requireView().findViewById(R.id.progressBar),
            requireView().findViewById(R.id.recyclerView)
        )
        Util.setViewVisibility(
            View.VISIBLE,
            requireView().findViewById(R.id.noResultView)
        )
        // The shared layout has a generic message, so the homework-specific text is set here each
        // time.
        requireView().findViewById<TextView>(R.id.noResultMsg)?.text =
            getString(R.string.no_home_work_found)
    }

    override fun showHomeworkDetails(response: HomeworkDetailsTeacherResponse.Data) {
        val homeworkDetails = response
        // Made visible before the branch; if the chosen list turns out empty, showNoResult hides
        // it again.
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.visibility = View.VISIBLE
        // Example: "PENDING" with pending = [a, null, b] gives an adapter over [a, b], while a
        // null or empty list, or an unrecognised type, shows the no-result view.
        when (fragmentType) {
            "NOT_SENT_YET" -> {
                val dataList = homeworkDetails.notSend
                if (dataList.isNullOrEmpty())
                    showNoResult()
                else {
                    requireView().findViewById<RecyclerView>(R.id.recyclerView)?.adapter =
                        PendingHomeworkTeacherAdapter(requireActivity(), dataList.filterNotNull().toMutableList(),fragmentType)
                }
            }
            "PENDING" -> {
                val dataList = homeworkDetails.pending
                if (dataList.isNullOrEmpty())
                    showNoResult()
                else
                    requireView().findViewById<RecyclerView>(R.id.recyclerView)?.adapter =
                        PendingHomeworkTeacherAdapter(requireActivity(), dataList.filterNotNull().toMutableList(),fragmentType)
            }
            "REVIEWED" -> {
                val dataList = homeworkDetails.reviewed
                if (dataList.isNullOrEmpty())
                    showNoResult()
                else
                    requireView().findViewById<RecyclerView>(R.id.recyclerView)?.adapter =
                        PendingHomeworkTeacherAdapter(requireActivity(), dataList.filterNotNull().toMutableList(),fragmentType)
            }
            else -> showNoResult()
        }
    }

    /**
     * Left empty, so this screen ignores a successful correction callback.
     */
    override fun addCorrectionSuccess() {

    }


}
