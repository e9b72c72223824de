/*
 * An activity that shows one "about the school" section, chosen by the SCREEN_TYPE intent extra,
 * and fills it with content fetched through AboutPresenter. onCreate sets the title and picks
 * which presenter request to issue from the screen type, the selected school id and, for ACADEMY,
 * the saved grade. Results and failures come back through the AboutView callbacks, which switch
 * views on and off. screenType is read once in onCreate and checked again in showResult and
 * handlePageSlider to choose the response fields and the layout to show. Social links are kept in
 * socailResponse once they arrive and are read by the social button click listeners.
 */
package com.lorvatro.englishschools.ui.home.school.about

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.base.BaseActivity
import com.lorvatro.englishschools.ui.common.adapters.ImageSliderAdapter
import com.lorvatro.englishschools.ui.common.response.TableRow
import com.lorvatro.englishschools.ui.home.school.details.TeachingStaffTeacherResponse
import com.lorvatro.englishschools.ui.home.settings.contact_us.SocialResponse
import com.lorvatro.englishschools.utils.RecyclerViewItemDecoration
import com.lorvatro.englishschools.utils.SchoolConstant
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util
import com.lorvatro.englishschools.utils.loadImageWithGlide
import com.smarteist.autoimageslider.SliderViewAdapter
import kotlinx.android.synthetic.main.activity_about_details.*

class AboutDetailsActivity : BaseActivity<AboutPresenter>(),
    AboutView {

    // Set only in showSocialResult; until then each social button passes a null link to
    // Util.openInBrowser.
    var socailResponse: SocialResponse? = null

    // Null or empty means onCreate issues no request at all, and showResult matches none of its
    // branches.
    private var screenType: String? = null

    // Writes the stored WordPress URL into the CURRENT_BASE_URL preference before the presenter is
    // built and returned.
    override fun instantiatePresenter(): AboutPresenter {
        SharedPreferenceHelper.saveValue(
            this,
            "CURRENT_BASE_URL",
            SharedPreferenceHelper.getWordPressURl(this)
        )
        return AboutPresenter(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Tells the presenter its view is gone once the activity's own teardown has run.
        presenter.onViewDestroyed()
    }

    override fun attachBaseContext(newBase: Context?) {
        // The base context is wrapped by Util.setLocale, so resources such as the title strings
        // resolve in the locale it sets.
        super.attachBaseContext(Util.setLocale(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_details)
        screenType = intent?.extras?.getString("SCREEN_TYPE")

        if (!screenType.isNullOrEmpty()) {
            // Every screen-type match passes true to equals, which ignores case, so "facilities"
            // matches as well as "FACILITIES".
            if (screenType.equals("FACILITIES", true)) {
                // Both branches set the same title and differ only in the request: ALGAMEEL and
                // ACADEMY call getSchoolServices, every other school calls getFacilities.
                if (SharedPreferenceHelper.getSelectedSchool(this)?.id == SchoolConstant.ALGAMEEL || SharedPreferenceHelper.getSelectedSchool(
                        this
                    )?.id == SchoolConstant.ACADEMY
                ) {
                    titleTV?.text = resources.getString(R.string.facilities)
                    presenter.getSchoolServices()

                } else {
                    titleTV?.text = resources.getString(R.string.facilities)
                    presenter.getFacilities()
                }
            } else if (screenType.equals("SCHOOL_ACHIEVEMENTS", true)) {
                titleTV?.text = resources.getString(R.string.school_achievements)
                // Only ALGAMEEL and ACADEMY get a request here; for any other school this branch
                // sets the title and fetches nothing.
                if (SharedPreferenceHelper.getSelectedSchool(this)?.id == SchoolConstant.ALGAMEEL || SharedPreferenceHelper.getSelectedSchool(
                        this
                    )?.id == SchoolConstant.ACADEMY
                )
                    presenter.getSchoolAchievement()

            } else {
                // All remaining screen types share one about request per school; an unknown type
                // leaves the title unchanged but still reaches that request below.
                if (screenType.equals("VISION_MISSION", true))
                    titleTV?.text = resources.getString(R.string.vision_mission)
                else if (screenType.equals("WHO_ARE_YOU", true))
                    titleTV?.text = resources.getString(R.string.who_are_we)
                else if (screenType.equals("LIBRARY", true))
                    titleTV?.text = resources.getString(R.string.library)
                else if (screenType.equals("TECHNOLOGY", true)) {
                    // The same TECHNOLOGY screen is titled "computer" for ALGAMEEL and ACADEMY and
                    // "technology" for the rest.
                    if (SharedPreferenceHelper.getSelectedSchool(this)?.id == SchoolConstant.ALGAMEEL || SharedPreferenceHelper.getSelectedSchool(
                            this
                        )?.id == SchoolConstant.ACADEMY
                    )
                        titleTV?.text = resources.getString(R.string.computer)
                    else
                        titleTV?.text = resources.getString(R.string.technology)
                } else if (screenType.equals("ACCREDITATION", true))
                    titleTV?.text = resources.getString(R.string.accreditation)
                else if(screenType.equals("CURRICULUM", true))
                    titleTV?.text = resources.getString(R.string.curriculum)
                else if (screenType.equals("DOOR_POLICY", true))
                    titleTV?.text = resources.getString(R.string.open_door_policy)
                else if(screenType.equals("SCHOOL_GRADES", true))
                    titleTV?.text = resources.getString(R.string.school_grades)

                // For WHO_ARE_YOU a second, separate social request is issued next to the about
                // request, so both showResult and showSocialResult fill the same screen.
                if (SharedPreferenceHelper.getSelectedSchool(this)?.id == SchoolConstant.ALGAMEEL) {
                    presenter.getAboutAlgamil()
                    if(screenType.equals("WHO_ARE_YOU", true))
                        presenter.getAboutSocial()
                } else if (SharedPreferenceHelper.getSelectedSchool(this)?.id == SchoolConstant.ACADEMY) {

                    // content depends on the grade the user picked
                    if (SharedPreferenceHelper.getSavedValue(this, "SELECTED_GRADE")=="4"){
                        // Grade "4" maps to foundation, "1" to primary, "2" to mid and "3" to
                        // secondary; any other saved value, including none, issues no about
                        // request, though the social request below still runs.
                        presenter.getAboutFoundation()
                    } else if (SharedPreferenceHelper.getSavedValue(this, "SELECTED_GRADE")=="1"){
                        presenter.getAboutPrimary()
                    }else if (SharedPreferenceHelper.getSavedValue(this, "SELECTED_GRADE")=="2"){
                        presenter.getAboutMid()
                    }else if (SharedPreferenceHelper.getSavedValue(this, "SELECTED_GRADE")=="3"){
                        presenter.getAboutSecondary()
                    }
                    if(screenType.equals("WHO_ARE_YOU", true))
                        presenter.getAboutSocial()
                } else
                    presenter.getAbout()
            }
        }

        // Each listener reads socailResponse when clicked, not when set up, so links that arrive
        // later are still used.
        facebookBtn?.setOnClickListener {
            Util.openInBrowser(this, socailResponse?.facebook)
        }

        twitterBtn?.setOnClickListener {
            Util.openInBrowser(this, socailResponse?.tweeter)
        }

        youtubeBtn?.setOnClickListener {
            Util.openInBrowser(this, socailResponse?.youtupe)
        }

        instagramBtn?.setOnClickListener {
            Util.openInBrowser(this, socailResponse?.insta)
        }

        snapChatBtn?.setOnClickListener {
            Util.openInBrowser(this, socailResponse?.snap)
        }

        backBtn?.setOnClickListener {
            finish()
        }

        noInternetBtn?.setOnClickListener {
            // Retry relaunches this activity with the same intent, so the extras carry over and
            // the whole onCreate request flow runs again.
            this.finish()
            this.startActivity(intent)
        }

        errorBtn?.setOnClickListener {
            this.finish()
            this.startActivity(intent)
        }
    }


    override fun showProgressbar() {
        // Hides every content view so nothing stale shows beside the spinner; showResult and the
        // other callbacks then turn on only what their screen type needs.
        Util.setViewVisibility(
            View.GONE,
            noResultView,
            errorView,
            noInternetView,
            _titleTV,
            detailsTV,
            img2,
            detailsTV2,
            curriculumLayout,
            imageSlider,
            pageSlider,
            accredentialView,
            socialLayout
        )
        progressBar?.visibility = View.VISIBLE
    }

    override fun hideProgressbar() {
        progressBar?.visibility = View.GONE
    }

    override fun showNetworkFailure() {
        // Failure views hide containerLayout as a whole, so no partial content stays visible
        // beneath the message.
        Util.setViewVisibility(View.GONE, noResultView, errorView, progressBar, containerLayout)
        Util.setViewVisibility(View.VISIBLE, noInternetView)
    }

    override fun showError() {
        Util.setViewVisibility(View.GONE, noResultView, noInternetView, progressBar, containerLayout)
        Util.setViewVisibility(View.VISIBLE, errorView)
    }

    override fun showNoResult() {
        // The message text is set here rather than left to the layout.
        noResultMsg?.text = getString(R.string.no_content_found)
        Util.setViewVisibility(View.GONE, noInternetView, errorView, progressBar, containerLayout)
        Util.setViewVisibility(View.VISIBLE, noResultView)
    }


    // Each screen type reads different acf fields, and for most types ACADEMY and ALGAMEEL use
    // other field names than other schools; a type with no branch shows only the empty container.
    override fun showResult(response: AboutResponse) {
        Util.setViewVisibility(
            View.GONE,
            noResultView,
            errorView,
            noInternetView,
            progressBar
        )
        containerLayout?.visibility = View.VISIBLE
        if (screenType.equals("VISION_MISSION", true)) {
            Util.setViewVisibility(View.VISIBLE, imageSlider, detailsTV)
            if (SharedPreferenceHelper.getSelectedSchool(this)?.id == SchoolConstant.ACADEMY || SharedPreferenceHelper.getSelectedSchool(
                    this
                )?.id == SchoolConstant.ALGAMEEL
            ) {
                // Kotlin's toString on a null value gives the text "null", so a missing imgmsg
                // becomes the list ["null"] handed to the slider.
                handleSlider(arrayListOf(response.acf?.imgmsg.toString()), null)
                // Missing HTML falls back to an empty string before Util.handleWebView, and the
                // empty base URL loads the markup with no base for relative links.
                detailsTV?.loadDataWithBaseURL(
                    "",
                    Util.handleWebView(
                        response.acf?.mission ?: "",
                        this
                    ), "text/html", "UTF-8", null
                )
            } else {
                handleSlider(arrayListOf(response.acf?.img_vision.toString()), null)
                detailsTV?.loadDataWithBaseURL(
                    "",
                    Util.handleWebView(
                        response.acf?.vision_mission ?: "",
                        this
                    ), "text/html", "UTF-8", null
                )
            }

        } else if (screenType.equals("WHO_ARE_YOU", true)) {
            Util.setViewVisibility(View.VISIBLE, imageSlider, detailsTV)
            if (SharedPreferenceHelper.getSelectedSchool(this)?.id == SchoolConstant.ACADEMY ||
                SharedPreferenceHelper.getSelectedSchool(this)?.id == SchoolConstant.ALGAMEEL
            ) {
                detailsTV?.loadDataWithBaseURL(
                    "",
                    Util.handleWebView(
                        response.acf?.who_txt ?: "",
                        this
                    ), "text/html", "UTF-8", null
                )

                // These two schools get a single slider image, while the else branch builds a
                // two-image list from img1_who and img2_who.
                handleSlider(arrayListOf(response.acf?.who_img1.toString()), null)
            }else {
                detailsTV?.loadDataWithBaseURL(
                    "",
                    Util.handleWebView(
                        response.acf?.text_who ?: "",
                        this
                    ), "text/html", "UTF-8", null
                )

                handleSlider(
                    arrayListOf(
                        response.acf?.img1_who.toString(),
                        response.acf?.img2_who.toString()
                    ), null
                )
            }

        } else if (screenType.equals("LIBRARY", true)) {
            Util.setViewVisibility(View.VISIBLE, imageSlider, detailsTV)
            // Setting the height to 1 and requesting layout collapses the title row, since LIBRARY
            // shows its header image instead.
            _titleTV?.layoutParams?.height = 1
            _titleTV?.requestLayout()
            var list: MutableList<String> = ArrayList()
            // An empty URL list together with R.drawable.lib gives the slider the bundled library
            // picture rather than remote images.
            handleSlider(list, R.drawable.lib)
            if (SharedPreferenceHelper.getSelectedSchool(this)?.id == SchoolConstant.ACADEMY ||
                SharedPreferenceHelper.getSelectedSchool(this)?.id == SchoolConstant.ALGAMEEL
            ) {

                detailsTV?.loadDataWithBaseURL(
                    "",
                    Util.handleWebView(
                        response.acf?.lib_txt ?: "",
                        this
                    ), "text/html", "UTF-8", null
                )
            } else {
                detailsTV?.loadDataWithBaseURL(
                    "",
                    Util.handleWebView(
                        response.acf?.library_p ?: "",
                        this
                    ), "text/html", "UTF-8", null
                )

            }

        } else if (screenType.equals("TECHNOLOGY", true)) {
            // TECHNOLOGY reuses the accreditation layout with a bundled image; only ALGAMEEL reads
            // tec_txt, so ACADEMY falls to tec_p like other schools.
            Util.setViewVisibility(View.VISIBLE, accredentialView)
            loadImageWithGlide(this, imgAcre, R.drawable.technolo)
            if (SharedPreferenceHelper.getSelectedSchool(this)?.id == SchoolConstant.ALGAMEEL) {
                detailsAcrTV?.loadDataWithBaseURL(
                    "",
                    Util.handleWebView(
                        response.acf?.tec_txt ?: "",
                        this
                    ), "text/html", "UTF-8", null
                )

            } else {
                detailsAcrTV?.loadDataWithBaseURL(
                    "",
                    Util.handleWebView(
                        response.acf?.tec_p ?: "",
                        this
                    ), "text/html", "UTF-8", null
                )

            }

        } else if (screenType.equals("ACCREDITATION", true)) {
            Util.setViewVisibility(View.VISIBLE, accredentialView)
            loadImageWithGlide(this, imgAcre, R.drawable.accreditation)

            if (SharedPreferenceHelper.getSelectedSchool(this)?.id == SchoolConstant.ACADEMY ||
                SharedPreferenceHelper.getSelectedSchool(this)?.id == SchoolConstant.ALGAMEEL
            ) {
                detailsAcrTV?.loadDataWithBaseURL(
                    "",
                    Util.handleWebView(
                        response.acf?.acadimic_txt ?: "",
                        this
                    ), "text/html", "UTF-8", null
                )

            } else {
                detailsAcrTV?.loadDataWithBaseURL(
                    "",
                    Util.handleWebView(
                        response.acf?.accredit_p ?: "",
                        this
                    ), "text/html", "UTF-8", null
                )

            }
        } else if (screenType.equals("CURRICULUM", true)) {
            Util.setViewVisibility(View.VISIBLE, curriculumLayout)
            // The guard checks only the header, and the header size becomes the column count.
            if (!response.acf?.f1?.header.isNullOrEmpty()){
                var spanCount = response.acf?.f1?.header?.size

                // spanCount cannot be null here because the guard above passed on a non-empty
                // header.
                val layoutManager = GridLayoutManager(this,spanCount!!)
                recyclerView?.layoutManager = layoutManager
                // header cells first, then every body row, laid out in a grid of header width
                val list = arrayListOf<TableRow>()
                list.addAll(response.acf!!.f1!!.header!!)
                for (x in response.acf!!.f1!!.body!!){
                    list.addAll(x)
                }
                // Recomputed from the same header, so it equals the span already given to the
                // layout manager.
                spanCount = response.acf!!.f1!!.header!!.size
                val adapter = CurriculumAdapter(this,list,spanCount)
                recyclerView?.adapter = adapter

                val decoration = RecyclerViewItemDecoration.GRID
                recyclerView?.addItemDecoration(RecyclerViewItemDecoration(0, decoration))

            }
        }
        else if(screenType.equals("DOOR_POLICY", true)) {
            // The title view is turned back on here, after showProgressbar hid it, and gets its
            // own heading text.
            Util.setViewVisibility(View.VISIBLE, imageSlider,_titleTV, detailsTV)
            _titleTV?.text = getString(R.string.open_door_policy)
            detailsTV?.loadDataWithBaseURL(
                "",
                Util.handleWebView(
                    response.acf?.policy ?: "",
                    this
                ), "text/html", "UTF-8", null
            )

            handleSlider(arrayListOf(response.acf?.Policy_image.toString()),null)

        } else if(screenType.equals("SCHOOL_GRADES", true)){
            Util.setViewVisibility(View.VISIBLE, imageSlider, detailsTV)
            detailsTV?.loadDataWithBaseURL(
                "",
                Util.handleWebView(
                    response.acf?.study ?: "",
                    this
                ), "text/html", "UTF-8", null
            )

            // A missing study_img reaches the slider as the text "null", the same way as the other
            // single-image lists.
            handleSlider(arrayListOf(response.acf?.study_img.toString()),null)
        }

    }



    // Shows only the page slider inside the container; the content views hidden by showProgressbar
    // stay hidden.
    override fun showFacilities(response: List<TeachingStaffTeacherResponse>) {
        Util.setViewVisibility(View.GONE, noResultView, errorView, noInternetView, progressBar)
        containerLayout?.visibility = View.VISIBLE
        Util.setViewVisibility(View.VISIBLE, pageSlider)

        handlePageSlider(response)
    }


    // Builds a new adapter on each call; drawableImg is null for remote image lists and a drawable
    // id for the LIBRARY screen.
    private fun handleSlider(list: MutableList<String>, drawableImg: Int?) {
        val sliderAdapter = ImageSliderAdapter(this, list, drawableImg)
        imageSlider?.setSliderAdapter(sliderAdapter)
    }

    // The adapter is chosen from screenType, so only FACILITIES and SCHOOL_ACHIEVEMENTS get one;
    // any other type passes null to setSliderAdapter.
    private fun handlePageSlider(list: List<TeachingStaffTeacherResponse>) {

        Log.e("handleSlider: ", list.size.toString())
        var sliderAdapter: SliderViewAdapter<*>? = null
        if (screenType.equals("FACILITIES", true))
            sliderAdapter = PageSliderAdapter(this, list, "FACILITIES")
         else if (screenType.equals("SCHOOL_ACHIEVEMENTS", true))
            sliderAdapter = PageSliderAdapter(this, list, "SCHOOL_ACHIEVEMENTS")


        pageSlider?.setSliderAdapter(sliderAdapter)

    }

    // Unlike the other callbacks this one hides no progress or error views; it shows the social
    // row next to whatever showResult displayed.
    override fun showSocialResult(response: SocialResponse) {
        containerLayout?.visibility = View.VISIBLE
        Util.setViewVisibility(View.VISIBLE, socialLayout)
        if (SharedPreferenceHelper.getSelectedSchool(this)?.id == SchoolConstant.ACADEMY || SharedPreferenceHelper.getSelectedSchool(
                this
            )?.id == SchoolConstant.ALGAMEEL
        ) {
            // Links are centred for ACADEMY and ALGAMEEL only; other schools keep the layout's own
            // gravity.
            socialLinks?.gravity = Gravity.CENTER
        }

        // Stored before the buttons are filtered, so the click listeners from onCreate can read
        // the links.
        socailResponse = response

        // Buttons are only ever set to GONE, never back to visible, so a link missing in one
        // response keeps its button hidden for the life of this activity.
        if(response.facebook.isNullOrEmpty())
            facebookBtn?.visibility = View.GONE
        if(response.tweeter.isNullOrEmpty())
            twitterBtn?.visibility = View.GONE
        if(response.youtupe.isNullOrEmpty())
            youtubeBtn?.visibility = View.GONE
        if(response.insta.isNullOrEmpty())
            instagramBtn?.visibility = View.GONE
        if(response.snap.isNullOrEmpty())
            snapChatBtn?.visibility = View.GONE
    }
}
