/*
 * Presenter for the add/edit lesson plan screen. It loads the teacher's classes, groups and class
 * periods for the form, and saves the plan through one sequential chain. The public addPlan or
 * editPlan stores the form values, then checkCommonAttachments, uploadAttachments,
 * deleteAttachments, checkCommonVideos, uploadVideos and deleteVideos hand control to one another.
 * Each network result removes the head of a queue list and calls the next step again. The chain
 * ends in the private addPlan or editPlan, which send the collected ids. For an edit,
 * setOldAttachmentsList and setOldVideosList must be called before editPlan so the saved files can
 * be compared with the screen's lists.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.plans.add_plan

import android.util.Log
import com.google.gson.Gson
import com.lorvatro.englishschools.api.ApiServicesInterface
import com.lorvatro.englishschools.base.BasePresenter
import com.lorvatro.englishschools.base.getContext
import com.lorvatro.englishschools.ui.common.response.Attachment
import com.lorvatro.englishschools.ui.common.response.IdNameResponse
import com.lorvatro.englishschools.ui.common.response.PeriodResponse
import com.lorvatro.englishschools.ui.common.response.StatusMsgResponse
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.HttpException
import retrofit2.Response

/**
 * Results reach the screen only through AddPlanView callbacks. Progress and the add button are
 * toggled around each save step.
 */
class AddPlanPresenter (view: AddPlanView) : BasePresenter<AddPlanView>(view) {
    /**
     * Must be injected before any request method runs, or the lateinit access throws.
     */
    @Inject
    lateinit var apiServicesInterface: ApiServicesInterface
    /**
     * Holds every request started by this presenter, so clearing it stops all callbacks after the
     * view is gone.
     */
    private val disposables = CompositeDisposable()
    /**
     * Each request overwrites this. Every request is also kept in disposables, so onViewDestroyed disposes all of them.
     */
    private var subscription: Disposable? = null
        set(value) {
            field = value
            // A null assignment only resets the field and adds nothing to the composite.
            value?.let { disposables.add(it) }
        }
    /**
     * Set by getTeacherClassPeriods and read with !! in handlePeriodsResponse, so periods can only
     * be shown after that call. When two period requests overlap, both responses are reported with
     * the latest position.
     */
    var classPosition : Int? = null

    /**
     * Form values below are captured by the public addPlan/editPlan and read only when the final
     * request is built at the end of the save chain.
     */
    private var note : String? = null
    private var hyperLink : String? = null
    private var classes : List<AddPlanRequest.Data>? = null
    private var studentsGroups : List<Long>? = null

    private var subjectId : Long? = null
    private var period : Int? = null
    private var date : String? = null
    private var title : String? = null
    private var objective : String? = null
    /**
     * Non-null only after the public editPlan. deleteVideos uses it to choose between editing and
     * adding.
     */
    private var planId : Long? = null

    /**
     * Attachments currently on the screen. During saving this is a queue: each step uploads index
     * 0, then removes it.
     */
    private var adapterAttachmentsList = ArrayList<Attachment>()
    /**
     * Attachments saved before editing. After the comparison it holds only those removed on the
     * screen, which are deleted one by one from index 0.
     */
    private var presenterAttachmentsList = ArrayList<Attachment>()
    /**
     * Ids sent in the request: saved attachments that were kept plus each newly uploaded one.
     * Nothing in this class clears it.
     */
    private var attachmentsId = ArrayList<Long>()
    /**
     * Video counterparts of the three attachment lists above, handled the same way by the video
     * steps.
     */
    private var adapterVideosList = ArrayList<Attachment>()
    private var presenterVideosList = ArrayList<Attachment>()
    private var videosId = ArrayList<Long>()

    override fun onViewCreated() {
    }

    override fun onViewDestroyed() {
        // clear() disposes the requests but leaves the composite usable, so later requests are
        // still tracked.
        disposables.clear()
    }

    /**
     * Reads the token and teacher id from saved teacher data. The !! throws if no teacher is
     * stored.
     */
    fun getTeacherClasses(){
        val authToken = "Bearer " + SharedPreferenceHelper.getTeacherData(view.getContext())?.access_token!!
        val teacherId = SharedPreferenceHelper.getTeacherData(view.getContext())?.teacher!!.id
        view.showProgressbar()
        // subscribeOn runs the call on the io scheduler and observeOn delivers results on the main
        // thread. doOnTerminate hides progress on both success and error.
        subscription = apiServicesInterface.getTeacherClasses(teacherId,0,authToken, Util.getLocale(view.getContext()),"application/json")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideProgressbar() }
                .subscribe(
                        Consumer { handleResponse(it) },
                        Consumer { handleErrorThrowable(it) })
    }

    /**
     * For any 2xx code with non-null data, the classes are passed to the view. A 2xx with null
     * data shows nothing. Any other code shows the error body as a key-value error dialog.
     */
    private fun handleResponse(response: Response<IdNameResponse>?) {
        view.hideProgressbar()
        // Logs the body as JSON at error level for every response.
        Log.e("Response:: ", Gson().toJson(response?.body()))

        with(response) {
            when (this?.code()) {
                in 200..299 -> {
                    if(response?.body()?.data != null) {
                        view.showClasses(response.body()?.data!!)
                    }
                }

                else -> {
                    Util.showKeyValueErrorDialog(view.getContext(),response!!.errorBody())
                }
            }
        }
    }

    /**
     * Same request pattern as getTeacherClasses, filtered by subject and year level.
     */
    fun getTeacherGroups(subjectId:Long,yearLevelId:Long){
        val authToken = "Bearer " + SharedPreferenceHelper.getTeacherData(view.getContext())?.access_token!!
        val teacherId = SharedPreferenceHelper.getTeacherData(view.getContext())?.teacher!!.id
        view.showProgressbar()
        subscription = apiServicesInterface.getTeacherGroups(teacherId,subjectId,yearLevelId,0,authToken, Util.getLocale(view.getContext()),"application/json")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate { view.hideProgressbar() }
            .subscribe(
                Consumer { handleResponseGroups(it) },
                Consumer { handleErrorThrowable(it) })
    }

    /**
     * Like handleResponse, but non-2xx errors use showErrorDialog rather than the key-value
     * dialog.
     */
    private fun handleResponseGroups(response: Response<IdNameResponse>?) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response?.body()))

        with(response) {
            when (this?.code()) {
                in 200..299 -> {
                    if(response?.body()?.data != null) {
                        view.showGroups(response.body()?.data!!)
                    }
                }

                else -> {
                    Util.showErrorDialog(view.getContext(),response!!.errorBody())
                }
            }
        }
    }

    /**
     * Stores the row position before the request so the response can be matched to the class row
     * that asked for it.
     */
    fun getTeacherClassPeriods(classId: Long?,date:String,subjectId:Long,position:Int){
        val authToken = "Bearer " + SharedPreferenceHelper.getTeacherData(view.getContext())?.access_token!!
        // Must be set before the request. handlePeriodsResponse reads it with !!.
        classPosition = position
        view.showProgressbar()
        subscription = apiServicesInterface.getTeacherClassPeriods(classId,date,subjectId,authToken, Util.getLocale(view.getContext()),"application/json")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate { view.hideProgressbar() }
            .subscribe(
                Consumer { handlePeriodsResponse(it) },
                Consumer { handleErrorThrowable(it) })
    }

    /**
     * For a 2xx code with data, the periods are returned together with the stored classPosition.
     */
    private fun handlePeriodsResponse(response: Response<PeriodResponse>?) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response?.body()))

        with(response) {
            when (this?.code()) {
                in 200..299 -> {
                    if(response?.body()?.data != null) {
                        view.showClassPeriods(response.body()?.data!!,classPosition!!)
                    }
                }

                else -> {
                    Util.showErrorDialog(view.getContext(),response!!.errorBody())
                }
            }
        }
    }

    /**
     * Keeps the caller's list itself. When the comparison step is skipped, removeAt calls in the
     * delete steps empty that same list.
     */
    fun setOldAttachmentsList(attachmentsList: ArrayList<Attachment>){
        presenterAttachmentsList = attachmentsList
    }

    fun setOldVideosList(videosList: ArrayList<Attachment>){
        presenterVideosList = videosList
    }

    /**
     * Entry point for a new plan. It stores every form value, shows progress and hides the add
     * button so the save cannot be started twice while the chain runs.
     */
    fun addPlan(subjectId:Long,period:Int,date:String,title:String,objective:String,note:String?,
                hyperLink:String?,attachments:ArrayList<Attachment>,adapterVideosList:ArrayList<Attachment>,
                classes:List<AddPlanRequest.Data>?,studentsGroups:List<Long>?){
        this.subjectId = subjectId
        this.period = period
        this.date = date
        this.title = title
        this.objective = objective
        this.note = note
        this.hyperLink = hyperLink
        this.adapterAttachmentsList =attachments
        this.adapterVideosList = adapterVideosList
        this.classes = classes
        this.studentsGroups = studentsGroups
        view.showProgressbar()
        view.hideAdd()
        // Starts the chain. The final request is sent only after every upload and delete step has
        // finished.
        checkCommonAttachments()
    }

    /**
     * Same as addPlan, except that setting planId makes deleteVideos end in the private editPlan.
     */
    fun editPlan(planId: Long,subjectId:Long,period:Int,date:String,title:String,objective:String,note:String?,
                 hyperLink:String?,attachments:ArrayList<Attachment>,adapterVideosList:ArrayList<Attachment>,
                 classes:List<AddPlanRequest.Data>?,studentsGroups:List<Long>?){
        this.planId = planId
        this.subjectId = subjectId
        this.period = period
        this.date = date
        this.title = title
        this.objective = objective
        this.note = note
        this.hyperLink = hyperLink
        this.adapterAttachmentsList =attachments
        this.adapterVideosList = adapterVideosList
        this.classes = classes
        this.studentsGroups = studentsGroups
        view.showProgressbar()
        view.hideAdd()
        checkCommonAttachments()
    }

    // Attachments present in both lists are already saved: keep their ids and upload or delete only the rest
    private fun checkCommonAttachments(){
        // Comparison runs only when both lists have items. Example: screen ids [5, null, 9] and
        // saved ids [5, 7] give attachmentsId [5]. The screen queue keeps the null-id item and 9,
        // and the saved list keeps 7 for deletion. Null ids never count as shared because of the
        // null check.
        if(adapterAttachmentsList.size > 0 && presenterAttachmentsList.size > 0){
            for(attachment in adapterAttachmentsList){
                for(common in presenterAttachmentsList.filter { attachment.id == it.id }){
                    if(common.id != null){
                        attachmentsId.add(common.id!!)
                    }
                }
            }
            adapterAttachmentsList = adapterAttachmentsList.filter { !attachmentsId.contains(it.id) } as ArrayList<Attachment>
            presenterAttachmentsList = presenterAttachmentsList.filter { !attachmentsId.contains(it.id) } as ArrayList<Attachment>
            uploadAttachments()
        }else {
            uploadAttachments()
        }
    }

    private fun uploadAttachments(){
        // Only index 0 is sent. Its handler removes it and calls back here, so uploads run one at
        // a time in list order.
        if(adapterAttachmentsList.size > 0){
           val attachment = adapterAttachmentsList.get(0)
           uploadAttachment(attachment)
        }else {
            deleteAttachments()
        }
    }

    private fun deleteAttachments(){
        // Entries without an id cannot be deleted on the server, so they are dropped locally and
        // the next one is tried.
        if(presenterAttachmentsList.size > 0){
            if(presenterAttachmentsList.get(0).id != null){
                deleteAttachment(presenterAttachmentsList.get(0).id!!)
            }else {
                presenterAttachmentsList.removeAt(0)
                deleteAttachments()
            }
        }else {
            // Attachment work is complete, so the same steps start for videos.
            checkCommonVideos()
        }
    }

    // Videos present in both lists are already saved: keep their ids and upload or delete only the rest
    private fun checkCommonVideos(){
        // Same comparison as checkCommonAttachments, filling videosId instead.
        if(adapterVideosList.size > 0 && presenterVideosList.size > 0){
            for(video in adapterVideosList){
                for(common in presenterVideosList.filter { video.id == it.id }){
                    if(common.id != null){
                        videosId.add(common.id!!)
                    }
                }
            }
            adapterVideosList = adapterVideosList.filter { !videosId.contains(it.id) } as ArrayList<Attachment>
            presenterVideosList = presenterVideosList.filter { !videosId.contains(it.id) } as ArrayList<Attachment>
            uploadVideos()
        }else {
            uploadVideos()
        }
    }

    private fun uploadVideos(){
        // Uploads one video at a time, like uploadAttachments.
        if(adapterVideosList.size > 0){
            val video = adapterVideosList.get(0)
            uploadVideo(video)
        }else {
            deleteVideos()
        }
    }

    private fun deleteVideos(){
        if(presenterVideosList.size > 0){
            if(presenterVideosList.get(0).id != null){
                deleteVideo(presenterVideosList.get(0).id!!)
            }else {
                presenterVideosList.removeAt(0)
                deleteVideos()
            }
        }else if(planId != null) {
            editPlan()
        }else {
            addPlan()
        }
    }

    /**
     * Uses the parent/student token when the saved user type says so, otherwise the teacher token.
     */
    private fun uploadAttachment(attachment: Attachment){
        val authToken = if(SharedPreferenceHelper.getSavedValue(view.getContext(),"USER_TYPE_LOGGED").equals("USER_TYPE_PARENT_STUDENT")){
            "Bearer " + SharedPreferenceHelper.getUserData(view.getContext())?.access_token
        }else {
            "Bearer " + SharedPreferenceHelper.getTeacherData(view.getContext())?.access_token
        }
        try {
            // Items without a file or with a blank mime type are skipped without a request. This
            // is the usual case for files that were already saved.
            if(attachment.file!=null && attachment.mime!=null && attachment.mime!!.isNotBlank()){
                val type = attachment.mime.toMediaTypeOrNull()
                val image = attachment.file!!.asRequestBody(type)
                // Sent as a multipart part named "attachments". A null name becomes an empty
                // string before Util.getSmallerFileName is applied.
                val body = MultipartBody.Part.createFormData("attachments",Util.getSmallerFileName(attachment.name ?: ""), image)
                view.showProgressbar()
                subscription = apiServicesInterface.uploadPlanAttachment(body,authToken, Util.getLocale(view.getContext()),"application/json")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                        Consumer { handleUploadAttachmentResponse(it) },
                        Consumer { handleUploadAttachmentError(it) })
            }else {
                adapterAttachmentsList.removeAt(0)
                uploadAttachments()
            }
        }catch (e: Exception){
            Log.e("Error: ", e.message.toString())
        }
    }

    /**
     * Uses deleteFile, the same endpoint the video deletes use. Success and failure handlers both
     * move on to the next item, so a failed delete does not stop the save.
     */
    private fun deleteAttachment(id: Long){
        val authToken = if(SharedPreferenceHelper.getSavedValue(view.getContext(),"USER_TYPE_LOGGED").equals("USER_TYPE_PARENT_STUDENT")){
            "Bearer " + SharedPreferenceHelper.getUserData(view.getContext())?.access_token
        }else {
            "Bearer " + SharedPreferenceHelper.getTeacherData(view.getContext())?.access_token
        }
        subscription = apiServicesInterface.deleteFile(id,authToken, Util.getLocale(view.getContext()),"application/json")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                Consumer { handleDeleteAttachmentResponse(it) },
                Consumer { handleDeleteAttachmentError(it) })
    }

    /**
     * Same as uploadAttachment with the part named "videos". Here an exception also drops the item
     * and continues with the next video.
     */
    private fun uploadVideo(video: Attachment){
        val authToken = if(SharedPreferenceHelper.getSavedValue(view.getContext(),"USER_TYPE_LOGGED").equals("USER_TYPE_PARENT_STUDENT")){
            "Bearer " + SharedPreferenceHelper.getUserData(view.getContext())?.access_token
        }else {
            "Bearer " + SharedPreferenceHelper.getTeacherData(view.getContext())?.access_token
        }
        try {
            if(video.file!=null && video.mime!=null && video.mime!!.isNotBlank()){
                val type = video.mime.toMediaTypeOrNull()
                val image = video.file!!.asRequestBody(type)
                val body = MultipartBody.Part.createFormData("videos",Util.getSmallerFileName(video.name ?: ""), image)
                view.showProgressbar()
                subscription = apiServicesInterface.uploadPlanVideos(body,authToken, Util.getLocale(view.getContext()),"application/json")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                        Consumer { handleUploadVideosResponse(it) },
                        Consumer { handleUploadVideoError(it) })
            }else {
                adapterVideosList.removeAt(0)
                uploadVideos()
            }
        }catch (e: Exception){
            Log.e("Error: ", e.message.toString())
            adapterVideosList.removeAt(0)
            uploadVideos()
        }
    }

    private fun deleteVideo(id: Long){
        val authToken = if(SharedPreferenceHelper.getSavedValue(view.getContext(),"USER_TYPE_LOGGED").equals("USER_TYPE_PARENT_STUDENT")){
            "Bearer " + SharedPreferenceHelper.getUserData(view.getContext())?.access_token
        }else {
            "Bearer " + SharedPreferenceHelper.getTeacherData(view.getContext())?.access_token
        }
        subscription = apiServicesInterface.deleteFile(id,authToken, Util.getLocale(view.getContext()),"application/json")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                Consumer { handleDeleteVideoResponse(it) },
                Consumer { handleDeleteVideoError(it) })
    }

    /**
     * An id is recorded only for status 200 with an id in the body. Any other outcome still
     * removes the item and continues, without an id.
     */
    private fun handleUploadAttachmentResponse(response: Response<Attachment>) {
        if(response.code() == 200) {
            if(response.body()?.id != null) {
                attachmentsId.add(response.body()?.id!!)
            }
        }
        adapterAttachmentsList.removeAt(0)
        uploadAttachments()
    }

    /**
     * The response content is not inspected. Any completed delete advances the queue.
     */
    private fun handleDeleteAttachmentResponse(response: Response<StatusMsgResponse>) {
        presenterAttachmentsList.removeAt(0)
        deleteAttachments()
    }

    private fun handleUploadVideosResponse(response: Response<Attachment>) {
        if(response.code() == 200) {
            if(response.body()?.id != null) {
                videosId.add(response.body()?.id!!)
            }
        }
        adapterVideosList.removeAt(0)
        uploadVideos()
    }

    private fun handleDeleteVideoResponse(response: Response<StatusMsgResponse>) {
        presenterVideosList.removeAt(0)
        deleteVideos()
    }

    /**
     * Error handlers mirror the success handlers without recording ids, so one failed file never
     * blocks the plan request.
     */
    private fun handleUploadAttachmentError(t: Throwable) {
        Log.e("Throwable: ", t.message.toString())
        adapterAttachmentsList.removeAt(0)
        uploadAttachments()
    }

    private fun handleDeleteAttachmentError(t: Throwable) {
        Log.e("Throwable: ", t.message.toString())
        presenterAttachmentsList.removeAt(0)
        deleteAttachments()
    }

    private fun handleUploadVideoError(t: Throwable) {
        Log.e("Throwable: ", t.message.toString())
        adapterVideosList.removeAt(0)
        uploadVideos()
    }

    private fun handleDeleteVideoError(t: Throwable) {
        Log.e("Throwable: ", t.message.toString())
        presenterVideosList.removeAt(0)
        deleteVideos()
    }

    /**
     * Builds the request from the stored form values and collected ids, with null as the last
     * argument. doOnTerminate shows the add button again whatever the outcome.
     */
    private fun addPlan(){
        val authToken = if(SharedPreferenceHelper.getSavedValue(view.getContext(),"USER_TYPE_LOGGED").equals("USER_TYPE_PARENT_STUDENT")){
            "Bearer " + SharedPreferenceHelper.getUserData(view.getContext())?.access_token
        }else {
            "Bearer " + SharedPreferenceHelper.getTeacherData(view.getContext())?.access_token
        }

        // attachmentsId and videosId hold both the kept and the newly uploaded files at this
        // point.
        val json = AddPlanRequest(subjectId,period,date,title,objective,note,hyperLink,attachmentsId,videosId,
            classes, studentsGroups,null)
        Log.e("AddPlanRequest: ", Gson().toJson(json))
        subscription = apiServicesInterface.addTeacherPlan(json,authToken, Util.getLocale(view.getContext()),"application/json")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate {
                view.hideProgressbar()
                view.showAdd()
            }
            .subscribe(
                Consumer { handleAddResponse(it) },
                Consumer { handleErrorThrowable(it) })
    }

    /**
     * Same request as addPlan but with "PUT" as the last argument. It is sent to editTeacherPlan
     * with the stored planId.
     */
    private fun editPlan(){
        val authToken = if(SharedPreferenceHelper.getSavedValue(view.getContext(),"USER_TYPE_LOGGED").equals("USER_TYPE_PARENT_STUDENT")){
            "Bearer " + SharedPreferenceHelper.getUserData(view.getContext())?.access_token!!
        }else {
            "Bearer " + SharedPreferenceHelper.getTeacherData(view.getContext())?.access_token!!
        }

        val json = AddPlanRequest(subjectId,period,date,title,objective,note,hyperLink,attachmentsId,videosId,
            classes, studentsGroups,"PUT")
        Log.e("AddPlanRequest: ", Gson().toJson(json))
        // This method is only reached when planId is set, so the let block runs.
        planId?.let {
            subscription = apiServicesInterface.editTeacherPlan(it,json,authToken, Util.getLocale(view.getContext()),"application/json")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate {
                    view.hideProgressbar()
                    view.showAdd()
                }
                .subscribe(
                    Consumer { handleAddResponse(it) },
                    Consumer { handleErrorThrowable(it) })
        }
    }

    /**
     * Handles both add and edit. A 2xx code reports success. Any other code shows the key-value
     * error dialog and re-enables the add button.
     */
    private fun handleAddResponse(response: Response<StatusMsgResponse>?) {
        view.hideProgressbar()
        Log.e("Response:: ", response.toString())

        with(response) {
            when (this?.code()) {
                in 200..299 -> {
                    view.addPlanSuccess()
                }

                else -> {
                    Util.showKeyValueErrorDialog(view.getContext(),response!!.errorBody())
                    view.showAdd()
                }
            }
        }
    }

    /**
     * Shared error path for every fetch and for the final save request. Network throwables show
     * the network failure view. An HttpException with code 400 shows the no-result view, and every
     * other throwable shows the generic error.
     */
    private fun handleErrorThrowable(t: Throwable) {
        view.hideProgressbar()
        // Re-enables the add button on any error, including errors from the fetch requests.
        view.showAdd()
        Log.e("Throwable: ", t.message.toString())
        when {
            Util.isNetworkThrowable(t) -> {
                view.showNetworkFailure()
                Log.e("Error type:", "network failure")
            }
            t is HttpException -> {
                if (t.code() == 400) {
                    view.showNoResult()
                } else {
                    view.showError()
                }
                Log.e("Error type:", "HttpException failure")
            }
            else -> {
                view.showError()
                Log.e("Error type:", "HttpException failure")
            }
        }
    }
}
