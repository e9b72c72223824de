/*
 * Shows one detail page for the selected school, picked by the PAGE_NAME and SCREEN_TYPE intent
 * extras. onCreate sets the title from the page name, then starts one presenter request chosen by
 * screen type, page name and selected school id. The presenter answers through the DetailsView
 * callbacks, and each callback reads pageName again to decide which sections to reveal and which
 * response fields to show. HTML text is passed through Util.handleWebView into web views, images
 * go to slider adapters, and fee tables are flattened into grid RecyclerViews. handleDownloadFiles
 * enqueues a DownloadManager request and records its id in downloadList; onComplete removes
 * finished ids and signals completion once that list is empty.
 */
package com.lorvatro.englishschools.ui.home.school.details

import android.annotation.SuppressLint
import android.app.DownloadManager
import android.app.Notification
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.RingtoneManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.NotificationCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.gson.Gson
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.base.BaseYouTubeActivity
import com.lorvatro.englishschools.ui.common.adapters.ImageSliderAdapter
import com.lorvatro.englishschools.ui.common.response.IdName
import com.lorvatro.englishschools.ui.common.response.Table
import com.lorvatro.englishschools.ui.common.response.TableRow
import com.lorvatro.englishschools.ui.home.school.about.CurriculumAdapter
import com.lorvatro.englishschools.ui.home.school.about.PageSliderAdapter
import com.lorvatro.englishschools.ui.home.school.details.cv.ApplyCVActivity
import com.lorvatro.englishschools.utils.RecyclerViewItemDecoration
import com.lorvatro.englishschools.utils.SchoolConstant
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util
import com.lorvatro.englishschools.utils.loadImageWithGlide
import kotlinx.android.synthetic.main.activity_details.*

import java.io.File
import java.util.Calendar

import org.json.JSONObject

class DetailsActivity : BaseYouTubeActivity<DetailsPresenter>(), DetailsView,
        YouTubePlayer.OnInitializedListener {
    /**
     * Read once from the SCREEN_TYPE extra and compared case-insensitively in onCreate to pick the
     * presenter request. If the extra is absent it stays null, no branch of the request chain
     * matches, and no request is started.
     */
    private var screenType: String? = null
    /**
     * Read from the PAGE_NAME extra. It sets the title and selects the branch in showResult,
     * showFeesResult and showSchoolClubs, always compared with ignoreCase, so "school_fees" and
     * "SCHOOL_FEES" behave the same.
     */
    private var pageName: String? = null
    /**
     * Obtained in onCreate. handleDownloadFiles enqueues only inside a let on this field, so a
     * null manager means nothing is enqueued.
     */
    private var downloadManager: DownloadManager? = null
    /**
     * Holds the id returned by the most recent enqueue. It keeps its previous value, 0 at first,
     * when no enqueue happens, and that value is what gets logged.
     */
    private var refid: Long = 0
    /**
     * handleDownloadFiles parses this value into the download Uri and uses its last path segment
     * as the file name, so it has to hold the link before that call.
     */
    var attachmentsLink: String? = null
    /**
     * Set in the PROFESSIONAL_DEVELOPMENT branch of showResult just before handleYoutubeVideo.
     * onInitializationSuccess cues whatever value it holds at that moment.
     */
    private var video_url: String? = null
    /**
     * Ids of downloads still pending. handleDownloadFiles clears it and adds the new id.
     * onComplete removes each finished id and runs the completion dialog and notification only
     * when the list becomes empty.
     */
    var downloadList = ArrayList<Long>()
    var pdfFileName:String?=null

    /**
     * Saves the WordPress URL under CURRENT_BASE_URL in shared preferences before it builds the
     * presenter, so the stored value is already in place when the presenter is created.
     */
    override fun instantiatePresenter(): DetailsPresenter {
        SharedPreferenceHelper.saveValue(this, "CURRENT_BASE_URL",
                SharedPreferenceHelper.getWordPressURl(this))
        return DetailsPresenter(this)
    }

    /**
     * Runs the framework teardown first and then tells the presenter that its view is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.onViewDestroyed()
    }
    /**
     * Wraps the incoming context with Util.setLocale before the activity uses it. Resource lookups
     * such as the getString titles in onCreate then resolve against that locale.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(Util.setLocale(newBase))
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_details)

        // Kept in a field so that handleDownloadFiles can enqueue requests later.
        downloadManager = getSystemService(DOWNLOAD_SERVICE) as DownloadManager
        // Registered in onCreate and again in onRestart, and unregistered in onStop. The try
        // around unregisterReceiver swallows the IllegalArgumentException it throws when the
        // receiver is not currently registered.
        registerReceiver(onComplete, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        // Safe calls leave both fields null when the intent has no extras. A null pageName skips
        // the title chain below, and the request chain then compares against null.
        pageName = intent?.extras?.getString("PAGE_NAME")
        screenType = intent?.extras?.getString("SCREEN_TYPE")
        // Maps each known page name to one title string. Several titles also depend on the
        // selected school id. An unknown name leaves the title the layout sets.
        if (!pageName.isNullOrEmpty()) {
            if (pageName.equals("ACTIVITIES_CLUBS", true)) {
                // For ACTIVITIES_CLUBS, a selected school of ACADEMY or ALGAMEEL gets
                // clubs_athletes. Any other school, or no selected school (id null), gets
                // activities_clubs.
                if (SharedPreferenceHelper.getSelectedSchool(this)?.id == SchoolConstant.ACADEMY ||
                        SharedPreferenceHelper.getSelectedSchool(this)?.id == SchoolConstant.ALGAMEEL) {
                    titleTV?.text = resources.getString(R.string.clubs_athletes)
                } else {
                    titleTV?.text = resources.getString(R.string.activities_clubs)
                }
            } else if (pageName.equals("ACTIVITIES", true)) {
                titleTV?.text = resources.getString(R.string.activities)
            } else if (pageName.equals("ATHLETICS", true)) {
                if (SharedPreferenceHelper.getSelectedSchool(this)?.id == SchoolConstant.OXFORD) {
                    titleTV?.text = resources.getString(R.string.competitions)
                } else {
                    titleTV?.text = resources.getString(R.string.athletics)
                }
            } else if (pageName.equals("PARENTAL_INVOLVEMENT", true)) {
                if (SharedPreferenceHelper.getSelectedSchool(this)?.id == SchoolConstant.ACADEMY ||
                        SharedPreferenceHelper.getSelectedSchool(this)?.id == SchoolConstant.ALGAMEEL) {
                    titleTV?.text = resources.getString(R.string.parents_meeting)
                } else {
                    titleTV?.text = resources.getString(R.string.parental_involvement)
                }
            } else if (pageName.equals("SCHOOL_UNIFORM", true)) {
                titleTV?.text = resources.getString(R.string.school_uniform)
                // Uniform images are requested here only for OXFORD and IAK, on top of the
                // screen-type request below. Their result arrives in showUniformImages, which
                // fills the slider that showResult leaves empty for these schools.
                if (SharedPreferenceHelper.getSelectedSchool(this)?.id == SchoolConstant.OXFORD) {
                    presenter.getUniformImages()
                } else if (SharedPreferenceHelper.getSelectedSchool(this)?.id == SchoolConstant.IAK) {
                    presenter.getUniformImages()
                }
            } else if (pageName.equals("COUNSELLING", true)) {
                titleTV?.text = resources.getString(R.string.counselling)
            } else if (pageName.equals("EARLY_YEARS", true)) {
                titleTV?.text = resources.getString(R.string.early_years_foundation_stage)
            } else if (pageName.equals("PRIMARY_SECONDARY", true)) {
                titleTV?.text = resources.getString(R.string.primary_secondary)
            } else if (pageName.equals("IGCSAE", true)) {
                titleTV?.text = resources.getString(R.string.igcse)
            } else if (pageName.equals("ARABIC_ISLAMIC_STUDIES", true)) {
                titleTV?.text = resources.getString(R.string.arabic_islamic_studies)
            } else if (pageName.equals("TECHNOLOGY", true)) {
                titleTV?.text = resources.getString(R.string.technology)
            } else if (pageName.equals("PASTORAL", true)) {
                titleTV?.text = resources.getString(R.string.pastoral)
            } else if (pageName.equals("ALUMNI", true)) {
                titleTV?.text = resources.getString(R.string.alumni)
            } else if (pageName.equals("BUSES", true)) {
                titleTV?.text = resources.getString(R.string.buses)
            } else if (pageName.equals("OUR_STAFF", true)) {
                titleTV?.text = resources.getString(R.string.our_staff)
                // Requests staff images in addition to the screen-type request. They reach
                // showOurStaffImages, while the OUR_STAFF branch of showResult supplies only the
                // text.
                presenter.getOurStaffImages()
            } else if (pageName.equals("PROFESSIONAL_DEVELOPMENT", true)) {
                titleTV?.text = resources.getString(R.string.professional_development)
            } else if (pageName.equals("WHY_WORK", true)) {
                // Built from the why_work_with string, a space, the selected school's name and "
                // ?", so the title names the current school.
                titleTV?.text = getString(R.string.why_work_with) + " " +
                        SharedPreferenceHelper.getSelectedSchool(this)?.name + " ?"
            } else if (pageName.equals("VACANCIES", true)) {
                titleTV?.text = resources.getString(R.string.vacancies)
            } else if (pageName.equals("STAFF_ACCOMMODATION", true)) {
                titleTV?.text = resources.getString(R.string.staff_accommodation)
            } else if (pageName.equals("STAFF_HANDBOOK", true)) {
                titleTV?.text = resources.getString(R.string.staff_handbook)
            } else if (pageName.equals("TEACHING_STAFF", true)) {
                titleTV?.text = resources.getString(R.string.teaching_staff)
                // The teacher list is requested here. The TEACHING_STAFF screen branch below skips
                // its own request for this page name, so it is not requested twice.
                presenter.getTeachingStaffTeacher()
            } else if (pageName.equals("PRINCIPAL_MESSAGES", true)) {
                titleTV?.text = resources.getString(R.string.principal_message)
            } else if (pageName.equals("MANAGEMENT", true)) {
                titleTV?.text = resources.getString(R.string.school_management)
            } else if (pageName.equals("ADMISSION", true)) {
                titleTV?.text = resources.getString(R.string.admission)
            } else if (pageName.equals("GUIDELINES", true)) {
                titleTV?.text = resources.getString(R.string.guidelines)
            } else if (pageName.equals("SCHOOL_FEES", true)) {
                // The year read here is not used in setting the title.
                val currentYear = Calendar.getInstance().get(Calendar.YEAR)
                titleTV?.text = resources.getString(R.string.school_fees)
            } else if (pageName.equals("ONLINE_ADMISSION", true)) {
                titleTV?.text = resources.getString(R.string.online_admission)
            } else if (pageName.equals("ADMISSION_PROCESS", true)) {
                titleTV?.text = resources.getString(R.string.admission_process)
            } else if (pageName.equals("SCHOOL_POLICY", true)) {
                titleTV?.text = resources.getString(R.string.school_policy)
            } else if (pageName.equals("REGISTERATION_PROCEDURE", true)) {
                titleTV?.text = resources.getString(R.string.registration_procedure)
            } else if (pageName.equals("DEPARTMENT_LETTER", true)) {
                titleTV?.text = resources.getString(R.string.admission_department_letter)
            }
        }
        // Starts exactly one request per screen type, except MANAGEMENT, which starts two. A
        // screen type that matches none of the branches starts no request.
        if (screenType.equals("STUDENTS_PARENTS", true)) {
            if (SharedPreferenceHelper.getSelectedSchool(this)?.id == SchoolConstant.ACADEMY ||
                    SharedPreferenceHelper.getSelectedSchool(this)?.id == SchoolConstant.ALGAMEEL) {
                // For ACADEMY and ALGAMEEL, these four pages call getClubs and are rendered by
                // showSchoolClubs using other fields. Every other page, and every page at other
                // schools, calls getStudentsParents.
                if (pageName.equals("ACTIVITIES_CLUBS", true)||
                        pageName.equals("ACTIVITIES", true)||
                        pageName.equals("COUNSELLING", true)||
                        pageName.equals("PARENTAL_INVOLVEMENT", true))
                    presenter.getClubs()
                else
                    presenter.getStudentsParents()
            } else {
                presenter.getStudentsParents()
            }
        } else if (screenType.equals("ACADEMIC_LIFE", true)) {
            presenter.getAcademicLife()
        } else if (screenType.equals("TEACHING_STAFF", true)) {
            // Skipped for the TEACHING_STAFF page because the title chain above already requested
            // the teacher list for it.
            if (!pageName.equals("TEACHING_STAFF",true))
            {
                if (SharedPreferenceHelper.getSelectedSchool(this)?.id == SchoolConstant.ACADEMY ||
                        SharedPreferenceHelper.getSelectedSchool(this)?.id == SchoolConstant.ALGAMEEL) {
                    presenter.getTeachingStaffVacancies()
                } else {
                    presenter.getTeachingStaff()
                }
            }
        } else if (screenType.equals("PRINCIPAL_MESSAGES", true)) {
            presenter.getPrincipalMessages()
        } else if (screenType.equals("ADMISSION", true)) {
            // Example: ACADEMY with SCHOOL_UNIFORM calls getSchoolFees, and ALGAMEEL with
            // SCHOOL_UNIFORM calls getClubs. Either of these schools with SCHOOL_FEES or
            // GUIDELINES calls getSchoolFees. Any other page, or any other school, calls
            // getAdmission.
            if (SharedPreferenceHelper.getSelectedSchool(this)?.id == SchoolConstant.ACADEMY ||
                    SharedPreferenceHelper.getSelectedSchool(this)?.id == SchoolConstant.ALGAMEEL) {
                if (pageName.equals("SCHOOL_FEES", true) ||
                        pageName.equals("GUIDELINES", true)) {
                    presenter.getSchoolFees()
                }else if (pageName.equals("SCHOOL_UNIFORM", true)) {
                    if (SharedPreferenceHelper.getSelectedSchool(this)?.id == SchoolConstant.ACADEMY){
                        presenter.getSchoolFees()
                    }else if (SharedPreferenceHelper.getSelectedSchool(this)?.id == SchoolConstant.ALGAMEEL){
                        presenter.getClubs()
                    }
                } else {
                    presenter.getAdmission()
                }
            } else {
                presenter.getAdmission()
            }
        } else if (screenType.equals("MANAGEMENT", true)) {
            // Starts two requests, one after the other. The management images are delivered to
            // showManagementResult.
            presenter.getTeachingStaffVacancies()
            presenter.getManagementImages()
        }

        // Back only finishes this activity.
        backBtn?.setOnClickListener { finish() }
        applyCVBtn?.setOnClickListener {
            startActivity(Intent(this, ApplyCVActivity::class.java))
        }

        // Retry finishes this instance and starts a new one with the same intent. The new instance
        // keeps the same extras, so onCreate routes to the same request again.
        noInternetBtn?.setOnClickListener {
            finish()
            startActivity(intent)
        }
        errorBtn?.setOnClickListener {
            finish()
            startActivity(intent)
        }
    }

    /**
     * Initializes the player with the API key and this activity as the listener. The video is cued
     * later in onInitializationSuccess, so video_url has to be set before this call.
     */
    private fun handleYoutubeVideo() {
        youTubePlayerView?.initialize(getString(R.string.API_KEY), this)
    }

    /**
     * Builds a new adapter each time and replaces whatever the slider showed before. Callers pass
     * an empty URL list with a drawable id (IGCSAE, VACANCIES) to show a bundled image, and null
     * otherwise.
     */
    private fun handleSlider(urlList: List<String>, drawableImg: Int?) {
        val adapter = ImageSliderAdapter(this, urlList, drawableImg)
        imageSlider?.setSliderAdapter(adapter)
    }

    /**
     * Used for staff entries, where the slider items are whole response objects instead of plain
     * URLs.
     */
    private fun handleSliderTeachingStaff(urlList: List<TeachingStaffTeacherResponse>) {
        val adapter = SliderTeachingStaffAdapter(this, urlList)
        imageSlider?.setSliderAdapter(adapter)
    }

    /**
     * Fills pageSlider, which only REGISTERATION_PROCEDURE uses. The "FACILITIES" argument is
     * passed to PageSliderAdapter as given, and the log line records how many entries were passed
     * in.
     */
    private fun handlePageSlider(list: List<TeachingStaffTeacherResponse>){
        Log.e( "handleSlider: ", list.size.toString())
        val adapter = PageSliderAdapter(this, list, "FACILITIES")
        pageSlider?.setSliderAdapter(adapter)
    }

    /**
     * Hides every content section and every status view so that a new load starts from an empty
     * screen. containerLayout is not changed here, and each result callback reveals only the
     * sections its branch needs.
     */
    override fun showProgressbar() {
        Util.setViewVisibility(
                View.GONE,
                noResultView,
                errorView,
                noInternetView,
                detailsTV,
                videoLayout,
                imageSlider,
                primaryLayout,
                recyclerView,
                vacanciesLayout,
                feesLayout,
                pageSlider
        )
        progressBar?.visibility = View.VISIBLE
    }

    override fun hideProgressbar() {
        progressBar?.visibility = View.GONE
    }

    /**
     * Hides the container along with the other status views and shows only the no-internet view,
     * whose button restarts the activity.
     */
    override fun showNetworkFailure() {
        Util.setViewVisibility(
                View.GONE,
                noResultView,
                errorView,
                progressBar,
                containerLayout
        )
        Util.setViewVisibility(
                View.VISIBLE,
                noInternetView
        )
    }

    /**
     * Works like showNetworkFailure, but shows errorView instead. errorBtn also restarts with the
     * same intent.
     */
    override fun showError() {
        Util.setViewVisibility(
                View.GONE,
                noResultView,
                noInternetView,
                progressBar,
                containerLayout
        )
        Util.setViewVisibility(
                View.VISIBLE,
                errorView
        )
    }

    /**
     * Sets the message text before the view is shown, so the no-result view always says no content
     * was found.
     */
    override fun showNoResult() {
        noResultMsg?.text = getString(R.string.no_content_found)
        Util.setViewVisibility(
                View.GONE,
                noInternetView,
                errorView,
                progressBar,
                containerLayout
        )
        Util.setViewVisibility(
                View.VISIBLE,
                noResultView
        )
    }

    /**
     * Hides the status views, shows the container, and then lets pageName pick a single branch.
     * Most branches follow the same pattern: reveal the slider and detailsTV, put one image URL in
     * the slider, and load the HTML field through Util.handleWebView with an empty base URL. A
     * null HTML field becomes the empty string first.
     */
    override fun showResult(response: StudentsParentsResponse) {
        Util.setViewVisibility(
                View.GONE,
                noResultView,
                errorView,
                noInternetView,
                progressBar
        )
        containerLayout?.visibility = View.VISIBLE

        // Sections that showProgressbar hid stay hidden unless a branch lists them, so each branch
        // reveals only what it fills.
        if (pageName.equals("ACTIVITIES_CLUBS", true)) {
            Util.setViewVisibility(
                    View.VISIBLE,
                    imageSlider,
                    detailsTV
            )
            handleSlider(arrayListOf(response.acf?.activities_img.toString()), null)
            val str = Util.handleWebView(response.acf?.activities_p ?: "", this)
            detailsTV?.loadDataWithBaseURL("", str, "text/html", "UTF-8", null)
        }
        else if (pageName.equals("PARENTAL_INVOLVEMENT", true)) {
            Util.setViewVisibility(
                    View.VISIBLE,
                    imageSlider,
                    detailsTV
            )
            handleSlider(arrayListOf(response.acf?.patents_video_url.toString()), null)
            val str = Util.handleWebView(response.acf?.parents_p ?: "", this)
            detailsTV?.loadDataWithBaseURL("", str, "text/html", "UTF-8", null)
        }
        else if (pageName.equals("ATHLETICS", true)) {
            Util.setViewVisibility(
                    View.VISIBLE,
                    imageSlider,
                    detailsTV
            )
            handleSlider(arrayListOf(response.acf?.athletics_img.toString()), null)
            val str = Util.handleWebView(response.acf?.athletics_p ?: "", this)
            detailsTV?.loadDataWithBaseURL("", str, "text/html", "UTF-8", null)
        }
        else if (pageName.equals("COUNSELLING", true)) {
            Util.setViewVisibility(
                    View.VISIBLE,
                    imageSlider,
                    detailsTV
            )
            handleSlider(arrayListOf(response.acf?.consulting_img.toString()), null)
            val str = Util.handleWebView(response.acf?.consulting_text ?: "", this)
            detailsTV?.loadDataWithBaseURL("", str, "text/html", "UTF-8", null)
        }
        else if (pageName.equals("SCHOOL_UNIFORM", true)) {
            Util.setViewVisibility(
                    View.VISIBLE,
                    imageSlider,
                    detailsTV
            )
            // Only ESG adds its three uniform images here. For other schools the slider is
            // revealed but not filled by this branch; OXFORD and IAK get their images from
            // showUniformImages.
            if (SharedPreferenceHelper.getSelectedSchool(this)?.id == SchoolConstant.ESG) {
                val img = java.util.ArrayList<String>()
                img.add(response.acf?.school_uniform_img1.toString())
                img.add(response.acf?.school_uniform_img2.toString())
                img.add(response.acf?.school_uniform_img3.toString())
                handleSlider(img, null)
            }
            val str = Util.handleWebView(response.acf?.school_uniform ?: "", this)
            detailsTV?.loadDataWithBaseURL("", str, "text/html", "UTF-8", null)
        }
        else if (pageName.equals("EARLY_YEARS", true)) {
            Util.setViewVisibility(
                    View.VISIBLE,
                    imageSlider,
                    detailsTV
            )
            // ESG and OXFORD read early_years_foundation_stage_image. Other schools read
            // early_years_foundation_image, which becomes an empty string when it is null.
            if (SharedPreferenceHelper.getSelectedSchool(this)?.id == SchoolConstant.ESG ||
                    SharedPreferenceHelper.getSelectedSchool(this)?.id == SchoolConstant.OXFORD) {
                handleSlider(arrayListOf(response.acf?.early_years_foundation_stage_image.toString()), null)
            } else {
                handleSlider(arrayListOf(response.acf?.early_years_foundation_image ?: ""), null)
            }
            val str = Util.handleWebView(response.acf?.reception_content ?: "", this)
            detailsTV?.loadDataWithBaseURL("", str, "text/html", "UTF-8", null)
        }
        else if (pageName.equals("PRIMARY_SECONDARY", true)) {
            // Uses its own layout with two images and two HTML blocks instead of the slider. Each
            // image view is hidden when its URL is null or empty. Otherwise Glide loads the image
            // with a center crop followed by 32-pixel rounded corners.
            Util.setViewVisibility(
                    View.VISIBLE,
                    primaryLayout
            )
            if (!response.acf?.primary_img.isNullOrEmpty()) {
                loadImageWithGlide(this, img2, response.acf?.primary_img,
                        RequestOptions().transform(CenterCrop(), RoundedCorners(32)))
            }else{
                img2?.visibility = View.GONE
            }

            val str = Util.handleWebView(response.acf?.primary_text ?: "", this)
            detailsTV2?.loadDataWithBaseURL("", str, "text/html", "UTF-8", null)
            val str2 = Util.handleWebView(response.acf?.secondary_text ?: "", this)
            detailsTV3?.loadDataWithBaseURL("", str2, "text/html", "UTF-8", null)

            if (!response.acf?.secondary_image.isNullOrEmpty()) {
                loadImageWithGlide(this, img3, response.acf?.secondary_image,
                        RequestOptions().transform(CenterCrop(), RoundedCorners(32)))
            }else{
                img3?.visibility = View.GONE
            }
        }
        else if (pageName.equals("IGCSAE", true)) {
            Util.setViewVisibility(
                    View.VISIBLE,
                    imageSlider,
                    detailsTV
            )
            // Uses the bundled icgse drawable through an empty URL list instead of a URL from the
            // response.
            handleSlider(ArrayList(), R.drawable.icgse)
            val str = Util.handleWebView(response.acf?.igcsei ?: "", this)
            detailsTV?.loadDataWithBaseURL("", str, "text/html", "UTF-8", null)
        }
        else if (pageName.equals("ARABIC_ISLAMIC_STUDIES", true)) {
            Util.setViewVisibility(
                    View.VISIBLE,
                    imageSlider,
                    detailsTV
            )
            handleSlider(arrayListOf(response.acf?.arabic_islam_img.toString()), null)
            val str = Util.handleWebView(response.acf?.arabic_islam ?: "", this)
            detailsTV?.loadDataWithBaseURL("", str, "text/html", "UTF-8", null)
        }
        else if (pageName.equals("TECHNOLOGY", true)) {
            Util.setViewVisibility(
                    View.VISIBLE,
                    imageSlider,
                    detailsTV
            )
            handleSlider(arrayListOf(response.acf?.technology_img.toString()), null)
            val str = Util.handleWebView(response.acf?.technology_integration ?: "", this)
            detailsTV?.loadDataWithBaseURL("", str, "text/html", "UTF-8", null)
        }
        else if (pageName.equals("PASTORAL", true)) {
            Util.setViewVisibility(
                    View.VISIBLE,
                    imageSlider,
                    detailsTV
            )
            handleSlider(arrayListOf(response.acf?.pastoral_img.toString()), null)
            val str = Util.handleWebView(response.acf?.pastoral ?: "", this)
            detailsTV?.loadDataWithBaseURL("", str, "text/html", "UTF-8", null)
        }
        else if (pageName.equals("ALUMNI", true)) {
            Util.setViewVisibility(
                    View.VISIBLE,
                    imageSlider,
                    detailsTV
            )
            handleSlider(arrayListOf(response.acf?.img_alumni.toString()), null)
            val str = Util.handleWebView(response.acf?.alumni ?: "", this)
            detailsTV?.loadDataWithBaseURL("", str, "text/html", "UTF-8", null)
        }
        else if (pageName.equals("BUSES", true)) {
            Util.setViewVisibility(
                    View.VISIBLE,
                    imageSlider,
                    detailsTV
            )
            handleSlider(arrayListOf(response.acf?.buses_img.toString()), null)
            val str = Util.handleWebView(response.acf?.buses ?: "", this)
            detailsTV?.loadDataWithBaseURL("", str, "text/html", "UTF-8", null)
        }
        else if (pageName.equals("OUR_STAFF", true)) {
            // Only the text comes from this response. The slider images for OUR_STAFF come from
            // showOurStaffImages.
            Util.setViewVisibility(
                    View.VISIBLE,
                    imageSlider,
                    detailsTV
            )
            val str = Util.handleWebView(response.acf?.our_staff_content ?: "", this)
            detailsTV?.loadDataWithBaseURL("", str, "text/html", "UTF-8", null)
        }
        else if (pageName.equals("PROFESSIONAL_DEVELOPMENT", true)) {
            // If the field is null or empty, nothing is revealed and the page stays blank. A value
            // that Util.isUrlImage rejects is treated as a video: a value containing "youtu" is
            // reduced to an id by Util.getYouTubeId, and any other value is cued as given. An
            // image URL instead goes to the slider with the text in detailsTV.
            if (!response.acf?.professional_development_video.isNullOrEmpty()) {
                if (!Util.isUrlImage(response.acf?.professional_development_video!!)) {
                    if (response.acf?.professional_development_video!!.contains("youtu")) {
                        video_url = Util.getYouTubeId(response.acf?.professional_development_video!!)
                        handleYoutubeVideo()
                    } else {
                        video_url = response.acf?.professional_development_video!!
                        handleYoutubeVideo()
                    }
                    Util.setViewVisibility(
                            View.VISIBLE,
                            videoLayout
                    )
                    // A null text still loads the wrapper output for an empty string, so
                    // detailsVideoTV is always given content.
                    if (response.acf?.professional_development != null) {
                        val str = Util.handleWebView(response.acf?.professional_development ?: "", this)
                        detailsVideoTV?.loadDataWithBaseURL("", str, "text/html", "UTF-8", null)
                    } else {
                        val str = Util.handleWebView("", this)
                        detailsVideoTV?.loadDataWithBaseURL("", str, "text/html", "UTF-8", null)
                    }
                } else {
                    Util.setViewVisibility(
                            View.VISIBLE,
                            imageSlider,
                            detailsTV
                    )
                    handleSlider(arrayListOf(response.acf?.professional_development_video!!), null)
                    if (response.acf?.professional_development != null) {
                        val str = Util.handleWebView(response.acf?.professional_development ?: "", this)
                        detailsTV?.loadDataWithBaseURL("", str, "text/html", "UTF-8", null)
                    } else {
                        val str = Util.handleWebView("", this)
                        detailsTV?.loadDataWithBaseURL("", str, "text/html", "UTF-8", null)
                    }
                }
            }
        }
        else if (pageName.equals("WHY_WORK", true)) {
            Util.setViewVisibility(
                    View.VISIBLE,
                    imageSlider,
                    detailsTV
            )
            handleSlider(arrayListOf(response.acf?.why_img.toString()), null)
            val str = Util.handleWebView(response.acf?.why_content ?: "", this)
            detailsTV?.loadDataWithBaseURL("", str, "text/html", "UTF-8", null)
        }
        else if (pageName.equals("VACANCIES", true)) {
            // Vacancy text is plain text, not HTML. ACADEMY and ALGAMEEL read support_txt, while
            // other schools read vacancies_content. The slider shows the bundled vacancies
            // drawable.
            Util.setViewVisibility(
                    View.VISIBLE,
                    imageSlider,
                    vacanciesLayout
            )

            if (SharedPreferenceHelper.getSelectedSchool(this)?.id == SchoolConstant.ACADEMY ||
                    SharedPreferenceHelper.getSelectedSchool(this)?.id == SchoolConstant.ALGAMEEL) {
                vacanciesTV?.text = response.acf?.support_txt
            } else {
                vacanciesTV?.text = response.acf?.vacancies_content
            }
            handleSlider(ArrayList(), R.drawable.vacancies)
        }
        else if (pageName.equals("STAFF_ACCOMMODATION", true)) {
            Util.setViewVisibility(
                    View.VISIBLE,
                    imageSlider,
                    detailsTV
            )
            handleSlider(arrayListOf(response.acf?.staff_housing_img.toString()), null)
            val str = Util.handleWebView(response.acf?.staff_housing_content ?: "", this)
            detailsTV?.loadDataWithBaseURL("", str, "text/html", "UTF-8", null)
        }
        else if (pageName.equals("TEACHING_STAFF", true)) {
            // Only the title is set here. The teacher grid itself comes from
            // showTeachingStaffTeacher.
            titleTV?.text = resources.getString(R.string.teaching_staff)
        }
        else if (pageName.equals("PRINCIPAL_MESSAGES", true)) {
            Util.setViewVisibility(
                    View.VISIBLE,
                    imageSlider,
                    detailsTV
            )
            // Each image field is added only when it holds a String, so a null or non-string value
            // is left out. An empty list still replaces the slider adapter.
            val imgList: ArrayList<String> = arrayListOf()
            if (response.acf?.img1 is String) {
                imgList.add(response.acf?.img1)
            }
            if (response.acf?.img2 is String) {
                imgList.add(response.acf?.img2)
            }
            handleSlider(imgList, null)
            val str = Util.handleWebView(response.acf?.alltxt ?: "", this)
            detailsTV?.loadDataWithBaseURL("", str, "text/html", "UTF-8", null)
        }
        else if (pageName.equals("MANAGEMENT", true)) {
            // Only the text is set here. The slider images come from showManagementResult, which
            // the MANAGEMENT screen type also requests.
            Util.setViewVisibility(
                    View.VISIBLE,
                    imageSlider,
                    detailsTV
            )
            val str = Util.handleWebView(
                    response.acf?.prince_msg ?: "",
                    this
            )
            detailsTV?.loadDataWithBaseURL("", str, "text/html", "UTF-8", null)
        }
        else if (pageName.equals("ADMISSION", true)) {
            Util.setViewVisibility(
                    View.VISIBLE,
                    imageSlider,
                    detailsTV
            )
            handleSlider(arrayListOf(response.acf?.ADMISSION_image.toString()), null)
            val str = Util.handleWebView(
                    response.acf?.admission_content ?: "",
                    this
            )
            detailsTV?.loadDataWithBaseURL("", str, "text/html", "UTF-8", null)
        }
        else if (pageName.equals("ADMISSION_PROCESS", true)) {
            Util.setViewVisibility(
                    View.VISIBLE,
                    imageSlider,
                    detailsTV
            )
            handleSlider(arrayListOf(response.acf?.process_image.toString()), null)
            val str = Util.handleWebView(
                    response.acf?.process_content ?: "",
                    this
            )
            detailsTV?.loadDataWithBaseURL("", str, "text/html", "UTF-8", null)
        }
        else if (pageName.equals("GUIDELINES", true)) {
            Util.setViewVisibility(
                    View.VISIBLE,
                    imageSlider,
                    detailsTV
            )

            val guidelinesImages: ArrayList<String> = arrayListOf()
            if (SharedPreferenceHelper.getSelectedSchool(this)?.id == SchoolConstant.ESG) {
                // For school 2 each of both fields is added only when it is a string. A null or
                // non-string value is skipped.
                (response.acf?.guidelines_image1 as? String)?.let { guidelinesImages.add(it) }
                (response.acf?.guidelines_image2 as? String)?.let { guidelinesImages.add(it) }
            }
            // OXFORD reads only the third guidelines image. Schools other than ESG and OXFORD pass
            // an empty list to the slider.
            if (SharedPreferenceHelper.getSelectedSchool(this)?.id == SchoolConstant.OXFORD) {
                (response.acf?.guidelines_image3 as? String)?.let { guidelinesImages.add(it) }
            }
            handleSlider(guidelinesImages, null)

            val str = Util.handleWebView(
                    response.acf?.guidelines_content ?: "",
                    this
            )
            detailsTV?.loadDataWithBaseURL("", str, "text/html", "UTF-8", null)
        }
        else if (pageName.equals("SCHOOL_POLICY", true)) {
            Util.setViewVisibility(
                    View.VISIBLE,
                    imageSlider,
                    detailsTV
            )
            handleSlider(arrayListOf(response.acf?.school_policy_image.toString()), null)
            val str = Util.handleWebView(response.acf?.school_policy_paragraph ?: "", this)
            detailsTV?.loadDataWithBaseURL("", str, "text/html", "UTF-8", null)
        }
        else if (pageName.equals("REGISTERATION_PROCEDURE", true)) {
            // Builds up to two page entries from the numbered title, paragraph and image fields.
            // An entry is added only when its title is non-empty. Example: with only title_1 set,
            // the slider gets one page whose cover holds image_1. Each entry gets id 0 and empty
            // strings in its remaining text fields.
            Util.setViewVisibility(
                    View.VISIBLE,
                    pageSlider
            )
            val staffList: ArrayList<TeachingStaffTeacherResponse> = arrayListOf()
            if (!response.acf?.registration_procedure_title_1.isNullOrEmpty()) {
                var imageUrl: TeachingStaffTeacherResponse.ImageUrl = TeachingStaffTeacherResponse.ImageUrl(response.acf?.registration_procedure_image_1)
                staffList.add(TeachingStaffTeacherResponse(
                        0,
                        response.acf?.registration_procedure_title_1,
                        response.acf?.registration_procedure_paragraph_1,
                        "",
                        img = null,
                        cover = imageUrl,
                        "",
                        "",
                        acf = null))
            }
            if (!response.acf?.registration_procedure_title_2.isNullOrEmpty()) {
                var imageUrl: TeachingStaffTeacherResponse.ImageUrl = TeachingStaffTeacherResponse.ImageUrl(response.acf?.registration_procedure_image_2)
                staffList.add(TeachingStaffTeacherResponse(
                        0,
                        response.acf?.registration_procedure_title_2,
                        response.acf?.registration_procedure_paragraph_2,
                        "",
                        img = null,
                        cover = imageUrl,
                        "",
                        "",
                        acf = null))
            }
            handlePageSlider(staffList)
        }
        else if (pageName.equals("DEPARTMENT_LETTER", true)) {
            Util.setViewVisibility(
                    View.VISIBLE,
                    detailsTV
            )
            // Gives detailsTV full width, wrap-content height, 30-pixel margins on each side and
            // 30 pixels of top padding, all in raw pixels.
            val lp = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
            lp.setMargins(30, 30, 30, 30)
            detailsTV?.layoutParams = lp
            detailsTV?.setPadding(0,30,0,0)
            val str = Util.handleWebView(response.acf?.admission_department_letter_paragraph ?: "", this)
            detailsTV?.loadDataWithBaseURL("", str, "text/html", "UTF-8", null)
        }
        else if (pageName.equals("SCHOOL_FEES", true)) {
            // Fee images come from showSchoolFees. When school_fees or bus_fees is a Boolean, its
            // list is hidden. Otherwise the untyped value is serialized with Gson and parsed back
            // as a Table to get typed header and body rows.
            Util.setViewVisibility(
                    View.VISIBLE,
                    feesLayout
            )
            showSchoolFees(response)
            val currentYear = Calendar.getInstance().get(Calendar.YEAR)
            if (response.acf?.school_fees is Boolean) {
                schoolFeesRecyclerView?.visibility = View.GONE
            } else {
                val times: Table? = Gson().fromJson(Gson().toJson(response.acf?.school_fees), Table::class.java)
                Log.e("table: ", times.toString())

                val currentYear = Calendar.getInstance().get(Calendar.YEAR)
                // The table is drawn only when both header and body are non-empty. The span count
                // is the header size and the cells are flattened row by row. Example: a 3-cell
                // header and two 3-cell body rows give 9 items in a 3-column grid, that is 3
                // visual rows.
                if (!times?.header.isNullOrEmpty() && !times?.body.isNullOrEmpty()) {
                    val gridLayoutManager = GridLayoutManager(this, times?.header?.size ?: 0)
                    schoolFeesRecyclerView?.layoutManager = gridLayoutManager
                    val tableList: ArrayList<TableRow> = arrayListOf()
                    tableList.addAll(times?.header ?: listOf())
                    times?.body?.forEach {
                        tableList.addAll(it)
                    }
                    Log.e("Fees: ", tableList.toString())
                    val adapter = CurriculumAdapter(this, tableList, times?.header?.size ?: 0)
                    schoolFeesRecyclerView?.adapter = adapter
                    schoolFeesRecyclerView?.addItemDecoration(
                            RecyclerViewItemDecoration(
                                    0,
                                    RecyclerViewItemDecoration.GRID
                            )
                    )
                }
            }

            // Same conversion and layout as the school fees table, but bus_fees goes into
            // busFeesRecyclerView.
            if (response.acf?.bus_fees is Boolean) {
                busFeesRecyclerView?.visibility = View.GONE
            } else {
                val times: Table? = Gson().fromJson(Gson().toJson(response.acf?.bus_fees), Table::class.java)
                Log.e("table: ", times.toString())

                if (!times?.header.isNullOrEmpty() && !times?.body.isNullOrEmpty()) {
                    val gridLayoutManager = GridLayoutManager(this, times?.header?.size ?: 0)
                    busFeesRecyclerView?.layoutManager = gridLayoutManager
                    val tableList: ArrayList<TableRow> = arrayListOf()
                    tableList.addAll(times?.header ?: listOf())
                    times?.body?.forEach {
                        tableList.addAll(it)
                    }
                    Log.e("Fees: ", tableList.toString())
                    val adapter = CurriculumAdapter(this, tableList, times?.header?.size ?: 0)
                    busFeesRecyclerView?.adapter = adapter
                    busFeesRecyclerView?.addItemDecoration(
                            RecyclerViewItemDecoration(
                                    0,
                                    RecyclerViewItemDecoration.GRID
                            )
                    )
                }
            }
        }
    }

    /**
     * Renders GUIDELINES, SCHOOL_FEES and SCHOOL_UNIFORM from a different set of response fields
     * than showResult. It only makes the container visible before branching and leaves the status
     * views as they are.
     */
    override fun showFeesResult(response: StudentsParentsResponse) {
        containerLayout?.visibility = View.VISIBLE
        if (pageName.equals("GUIDELINES", true)) {
            Util.setViewVisibility(
                    View.VISIBLE,
                    imageSlider,
                    detailsTV
            )
            // img3, img4 and img5 are added in that order, each only when it is a String.
            val imgList: ArrayList<String> = arrayListOf()
            if (response.acf?.img3 is String) {
                imgList.add(response.acf?.img3)
            }
            if (response.acf?.img4 is String) {
                imgList.add(response.acf?.img4)
            }
            if (response.acf?.img5 is String) {
                imgList.add(response.acf?.img5)
            }
            handleSlider(imgList, null)
            // txt3_copy is appended after a newline only when it is non-empty. A null result
            // becomes an empty string before wrapping.
            var aboutSchool = response.acf?.txt3
            if (!response.acf?.txt3_copy.isNullOrEmpty()) {
                aboutSchool = aboutSchool + '\n' + response.acf?.txt3_copy
            }

            val str = Util.handleWebView(
                    aboutSchool ?: "",
                    this
            )
            detailsTV?.loadDataWithBaseURL("", str, "text/html", "UTF-8", null)
        }else if (pageName.equals("SCHOOL_FEES", true)) {
            Util.setViewVisibility(
                    View.VISIBLE, feesLayout
            )
            showSchoolFees(response)
            val currentYear = Calendar.getInstance().get(Calendar.YEAR)

            // tax_table fills the school fees grid here. A Boolean value hides that list, and any
            // other value goes through the Gson round trip into a Table.
            if (response.acf?.tax_table is Boolean) {
                schoolFeesRecyclerView?.visibility = View.GONE
            } else {
                val times: Table? = Gson().fromJson(Gson().toJson(response.acf?.tax_table), Table::class.java)
                Log.e("table: ", times.toString())

                // The non-null assertions below depend on the emptiness check that this line has
                // just passed.
                if (!times?.header.isNullOrEmpty() && !times?.body.isNullOrEmpty()) {
                    val gridLayoutManager = GridLayoutManager(this, times?.header!!.size)
                    schoolFeesRecyclerView?.layoutManager = gridLayoutManager
                    val tableList: ArrayList<TableRow> = arrayListOf()
                    tableList.addAll(times.header!!)
                    times.body!!.forEach {
                        tableList.addAll(it)
                    }
                    Log.e("Fees: ", tableList.toString())
                    val adapter: CurriculumAdapter = CurriculumAdapter(this, tableList, times.header!!.size)
                    schoolFeesRecyclerView?.adapter = adapter
                    schoolFeesRecyclerView?.addItemDecoration(
                            RecyclerViewItemDecoration(
                                    0,
                                    RecyclerViewItemDecoration.GRID
                            )
                    )
                }
            }

            // bus_table is read with its header and body already typed, so no Gson round trip is
            // done. The non-null assertions depend on both emptiness checks having passed.
            if (!response.acf?.bus_table?.header.isNullOrEmpty() && !response.acf?.bus_table?.body.isNullOrEmpty()) {
                val gridLayoutManager = GridLayoutManager(this, response.acf?.bus_table!!.header!!.size)
                busFeesRecyclerView?.layoutManager = gridLayoutManager
                val tableList: ArrayList<TableRow> = arrayListOf()
                tableList.addAll(response.acf?.bus_table!!.header!!)
                response.acf?.bus_table!!.body!!.forEach {
                    tableList.addAll(it)
                }
                Log.e("Fees: ", tableList.toString())
                val adapter: CurriculumAdapter = CurriculumAdapter(this, tableList, response.acf?.bus_table!!.header!!.size)
                busFeesRecyclerView?.adapter = adapter
                busFeesRecyclerView?.addItemDecoration(
                        RecyclerViewItemDecoration(
                                0,
                                RecyclerViewItemDecoration.GRID
                        )
                )
            }
        } else if (pageName.equals("SCHOOL_UNIFORM", true)) {
            // Uniform images uniform_img_1 to uniform_img_3 are added only when they are Strings.
            // The text comes from school_wear.
            Util.setViewVisibility(
                    View.VISIBLE,
                    imageSlider,
                    detailsTV
            )
            val imgList: ArrayList<String> = arrayListOf()
            if (response.acf?.uniform_img_1 is String) {
                imgList.add(response.acf?.uniform_img_1)
            }
            if (response.acf?.uniform_img_2 is String) {
                imgList.add(response.acf?.uniform_img_2)
            }
            if (response.acf?.uniform_img_3 is String) {
                imgList.add(response.acf?.uniform_img_3)
            }
            handleSlider(imgList, null)
            val str = Util.handleWebView(response.acf?.school_wear ?: "", this)
            detailsTV?.loadDataWithBaseURL("", str, "text/html", "UTF-8", null)
        }
    }

    /**
     * Renders the getClubs response for ACADEMY and ALGAMEEL pages. Each page reads its own
     * numbered image and text fields. Page names without a branch here leave the screen unchanged.
     */
    override fun showSchoolClubs(response: StudentsParentsResponse) {
        if (pageName.equals("ACTIVITIES_CLUBS", true)) {
            Util.setViewVisibility(
                    View.VISIBLE,
                    imageSlider,
                    detailsTV
            )
            handleSlider(arrayListOf(response.acf?.img2.toString()), null)
            val str = Util.handleWebView(response.acf?.sporting ?: "", this)
            detailsTV?.loadDataWithBaseURL("", str, "text/html", "UTF-8", null)
        }
        else if (pageName.equals("ACTIVITIES", true)) {
                Util.setViewVisibility(
                        View.VISIBLE,
                        imageSlider,
                        detailsTV
                )
                handleSlider(arrayListOf(response.acf?.img1.toString()), null)
                val str = Util.handleWebView(response.acf?.active_txt ?: "", this)
                detailsTV?.loadDataWithBaseURL("", str, "text/html", "UTF-8", null)
        }
        else if (pageName.equals("COUNSELLING", true)) {
            Util.setViewVisibility(
                    View.VISIBLE,
                    imageSlider,
                    detailsTV
            )
            handleSlider(arrayListOf(response.acf?.img6.toString()), null)
            val str = Util.handleWebView(response.acf?.help_txt ?: "", this)
            detailsTV?.loadDataWithBaseURL("", str, "text/html", "UTF-8", null)
        }
        else if (pageName.equals("PARENTAL_INVOLVEMENT", true)) {
            Util.setViewVisibility(
                    View.VISIBLE,
                    imageSlider,
                    detailsTV
            )
            handleSlider(arrayListOf(response.acf?.parent_img.toString()), null)
            val str = Util.handleWebView(response.acf?.parent ?: "", this)
            detailsTV?.loadDataWithBaseURL("", str, "text/html", "UTF-8", null)
        }
        else if (pageName.equals("SCHOOL_UNIFORM", true)) {
            Util.setViewVisibility(
                    View.VISIBLE,
                    imageSlider,
                    detailsTV
            )
            // Up to six images, img1 to img6, are added in order, each only when it is a String.
            val imgList: ArrayList<String> = arrayListOf()
            if (response.acf?.img1 is String) {
                imgList.add(response.acf?.img1)
            }
            if (response.acf?.img2 is String) {
                imgList.add(response.acf?.img2)
            }
            if (response.acf?.img3 is String) {
                imgList.add(response.acf?.img3)
            }
            if (response.acf?.img4 is String) {
                imgList.add(response.acf?.img4)
            }
            if (response.acf?.img5 is String) {
                imgList.add(response.acf?.img5)
            }
            if (response.acf?.img6 is String) {
                imgList.add(response.acf?.img6)
            }
            handleSlider(imgList, null)
            val str = Util.handleWebView(
                    response.acf?.school_wear ?: "",
                    this
            )
            detailsTV?.loadDataWithBaseURL("", str, "text/html", "UTF-8", null)
        }
    }

    /**
     * Puts one image per management entry into the slider, in response order. Each entry's acf
     * image is converted with toString.
     */
    override fun showManagementResult(response: List<ManagementResponse>) {
        containerLayout?.visibility = View.VISIBLE

        val line = ArrayList<String>()

        response.forEach { line.add(it.acf?.img.toString()) }
        handleSlider(line, null)
    }

    /**
     * Puts one uniform image per entry into the slider, in response order. This fills the slider
     * for OXFORD and IAK that showResult leaves empty.
     */
    override fun showUniformImages(response: List<IdName>) {
        containerLayout?.visibility = View.VISIBLE

        val line = ArrayList<String>()
        response.forEach { line.add(it.image.toString()) }
        handleSlider(line, null)
    }

    /**
     * Staff entries go straight into the staff slider adapter without being converted to URLs.
     */
    override fun showOurStaffImages(response: List<TeachingStaffTeacherResponse>) {
        containerLayout?.visibility = View.VISIBLE
        handleSliderTeachingStaff(response)
    }

    /**
     * Shows the teachers in a two-column grid with a spacing decoration of 12.
     */
    override fun showTeachingStaffTeacher(response: List<TeachingStaffTeacherResponse>) {
        Log.e("StaffTeacher: ", response.toString())
        containerLayout?.visibility = View.VISIBLE
        Util.setViewVisibility(
                View.VISIBLE,
                recyclerView
        )

        val gridLayoutManager: GridLayoutManager = GridLayoutManager(this, 2)
        recyclerView?.layoutManager = gridLayoutManager
        val adapter = TeacherAdapter(this, response)
        recyclerView?.adapter = adapter
        recyclerView?.addItemDecoration(
                RecyclerViewItemDecoration(
                        12,
                        RecyclerViewItemDecoration.GRID
                )
        )
    }

    /**
     * A null player is ignored. The video is cued only on a fresh initialization, so a restored
     * player keeps its state. cueVideo loads the video without starting playback.
     */
    override fun onInitializationSuccess(
            provider: YouTubePlayer.Provider?,
            player: YouTubePlayer?,
            wasRestored: Boolean
    ) {
        if (player == null) return
        if (!wasRestored) {
            Log.e("Youtube: ", video_url ?: "")
            player.cueVideo(video_url)
        }
    }

    override fun onInitializationFailure(provider: YouTubePlayer.Provider?, result: YouTubeInitializationResult?) {
        Log.e("Youtube: ", "Failed to initialize.")
    }

    /**
     * Clears downloadList so that completion waits only for this request, and shows the progress
     * bar until onComplete hides it.
     */
    fun handleDownloadFiles(folderName: String?) {
        downloadList.clear()
        progressBar?.visibility = View.VISIBLE
        val folder = File(Environment.DIRECTORY_DOWNLOADS, folderName.toString())
        if (!folder.exists()) {
            folder.mkdirs()
        }
        val uri = Uri.parse(attachmentsLink)
        val request = DownloadManager.Request(uri).apply {
            // The download may use Wi-Fi or mobile data, but not while roaming.
            setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)
            setAllowedOverRoaming(false)
            setTitle(getString(R.string.downloading_attachments))
            setDescription(getString(R.string.downloading) + " " + attachmentsLink)
            setVisibleInDownloadsUi(true)
            // The file is saved under the public Downloads directory, in folderName, with the
            // last path segment of attachmentsLink as its name.
            setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                    folderName.toString() + File.separator + uri.lastPathSegment)
        }
        // The id returned by enqueue is the one onComplete later removes from downloadList.
        downloadManager?.let {
            refid = it.enqueue(request)
            downloadList.add(refid)
        }
        Log.e("OUTNM", "" + refid)
    }

    /**
     * Only logs when the first requested permission was granted. Nothing else is done for a
     * denial.
     */
    override fun onRequestPermissionsResult(
            requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.e("Permission Status", "Granted")
        }
    }

    @SuppressLint("SetTextI18n")
    val onComplete: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(ctxt: Context, intent: Intent) {
            // A broadcast without the id extra yields -1, which matches no enqueued id, so
            // removing it leaves the list unchanged.
            val referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
            Log.e("IN", "" + referenceId)
            downloadList.remove(referenceId)
            if (downloadList.isEmpty()){
                progressBar?.visibility = View.GONE
                Util.showMsgDialog(context,getString(R.string.files_saved_mobile_downloads))

                // The notification uses the channel returned by Util.createNotificationChannel,
                // and its content title is this activity's title.
                val channelId = Util.createNotificationChannel(applicationContext)
                val notificationBuilder = NotificationCompat.Builder(applicationContext,channelId)
                val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

                // Create notification
                var notification: Notification = notificationBuilder.setTicker(applicationContext.resources.getString(R.string.app_name))
                        .setWhen(0)
                        .setAutoCancel(true)
                        .setContentTitle(title)
                        .setSound(soundUri)
                        .setLights(Color.BLUE, 500, 500)
                        .setSmallIcon(R.mipmap.ic_launcher_round)
                        .setLargeIcon(BitmapFactory.decodeResource(applicationContext.resources,R.mipmap.ic_launcher_round))
                        .setContentText(getString(R.string.files_download_completed)).build()

                val notificationManager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // Posts with the fixed id 0, so a later completion notification replaces the
                // earlier one instead of stacking.
                notificationManager.notify(0, notification)
            }
        }
    }



    /**
     * Registers the receiver again because onStop unregisters it, so downloads that finish after
     * the user returns still update this screen.
     */
    override fun onRestart() {
        super.onRestart()
        registerReceiver(onComplete, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
    }

    override fun onStop() {
        super.onStop()
        try {
            unregisterReceiver(onComplete)
        }catch (ex:Exception){}
    }
    /**
     * school_fees_image may be null, a String or a Collection. Null, a blank string or an empty
     * collection hides the list. A String gives a single image. For a collection, each element is
     * serialized with Gson, parsed as a JSONObject and contributes its full_image_url. Elements
     * that fail to parse or lack that key are skipped, so two elements with one missing the key
     * give one image.
     */
    private fun showSchoolFees(response: StudentsParentsResponse) {
        if (response.acf?.school_fees_image == null || (response.acf?.school_fees_image is String &&
                        (response.acf?.school_fees_image as String).isBlank()) ||
                (response.acf?.school_fees_image is Collection<*> &&
                        (response.acf?.school_fees_image as Collection<*>).isEmpty())) {
            recycler_fees_images?.visibility = View.GONE
        }else {
            val images = ArrayList<String>()
            if (response.acf?.school_fees_image is String) {
                images.add(response.acf?.school_fees_image as String)
            } else if (response.acf?.school_fees_image is Collection<*>) {
                (response.acf?.school_fees_image as Collection<*>).forEach {
                    val jsonObject = try {
                        JSONObject(Gson().toJson(it))
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                        null
                    }
                    if (jsonObject != null && jsonObject.has("full_image_url")) {
                        images.add(jsonObject.getString("full_image_url"))
                    }
                }
            }

            // The fee images are listed vertically with FeesImageAdapter, and the adapter is
            // replaced on every call.
            val layoutManager = LinearLayoutManager(this)
            recycler_fees_images?.layoutManager = layoutManager
            val adapter = FeesImageAdapter(this, images)
            recycler_fees_images?.adapter = adapter
        }
    }
}
