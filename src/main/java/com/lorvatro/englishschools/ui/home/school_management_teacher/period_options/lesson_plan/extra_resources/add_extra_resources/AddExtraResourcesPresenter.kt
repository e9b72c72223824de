/*
 * Drives a teacher form that creates or edits an extra-resources entry, first syncing its files
 * with the server and then sending the entry itself. addExtraResources or editExtraResources store
 * the form values in fields and start a strictly sequential chain. Attachments found in both the
 * old and new lists are kept, new attachments are uploaded one at a time, and dropped ones are
 * deleted one at a time; the same three steps then run for videos. The add or edit request is sent
 * last with the collected file IDs. Each file step's success and error callbacks both remove the
 * head of the list being worked and call the step again, so a failed file is skipped rather than
 * stopping the chain.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.extra_resources.add_extra_resources

import android.util.Log
import com.google.gson.Gson
import com.lorvatro.englishschools.api.ApiServicesInterface
import com.lorvatro.englishschools.base.BasePresenter
import com.lorvatro.englishschools.base.getContext
import com.lorvatro.englishschools.ui.common.response.Attachment
import com.lorvatro.englishschools.ui.common.response.IdNameResponse
import com.lorvatro.englishschools.ui.common.response.StatusMsgResponse
import com.lorvatro.englishschools.ui.user.TeacherResponse
import com.lorvatro.englishschools.ui.user.UserResponse
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.HttpException
import retrofit2.Response

/**
 * Requests run on the IO scheduler and deliver on the Android main thread, so the callbacks that
 * mutate the list fields all run on the main thread, and the file chain starts each request only
 * after the previous one has answered.
 */
class AddExtraResourcesPresenter(mView: AddExtraResourcesView) :
    BasePresenter<AddExtraResourcesView>(mView) {
    /**
     * Must be set before any request method is called; reading an unset lateinit property throws.
     */
    @Inject
    lateinit var apiServicesInterface: ApiServicesInterface
    /**
     * Holds only the most recently started request; each new call overwrites it, so
     * onViewDestroyed disposes that latest one.
     */
    private var subscription: Disposable? = null
    private var subjectId: Long? = null
    private var classId: Long? = null
    private var groupId: Long? = null
    private var period: Int? = null
    private var sendTo: Int? = null
    private var link: String? = null
    private var note: String? = null
    private var students: List<Long>? = null
    /**
     * New files from the form. After checkCommonAttachments it holds only the files still to
     * upload, and uploads consume it from index 0.
     */
    private var adapterAttachmentsList = ArrayList<Attachment>()
    /**
     * Attachments the resource already had. After the common ones are removed it holds only the
     * files to delete, also consumed from index 0.
     */
    private var presenterAttachmentsList = ArrayList<Attachment>()
    /**
     * IDs sent with the final request: attachments kept unchanged plus those whose upload returned
     * 200.
     */
    private var attachmentsId = ArrayList<Long>()
    private var adapterVideosList = ArrayList<Attachment>()
    private var presenterVideosList = ArrayList<Attachment>()
    /**
     * Video counterpart of attachmentsId, filled by checkCommonVideos and onUploadVideoSuccess.
     */
    private var videosId = ArrayList<Long>()
    /**
     * Set only by editExtraResources; deleteVideos sends an edit when it is non-null and an add
     * otherwise.
     */
    private var resourceId: Long? = null

    override fun onViewCreated() {
    }

    override fun onViewDestroyed() {
        subscription?.dispose()
    }

    fun getStudents(classId: Long?, groupId: Long?) {
        // The saved user type decides whether the token comes from the parent/student data or the
        // teacher data; every request method repeats this selection.
        val userTypeLogged = SharedPreferenceHelper.getSavedValue(view.getContext(), "USER_TYPE_LOGGED")
        val bearerToken =
            "Bearer " + if (userTypeLogged.equals("USER_TYPE_PARENT_STUDENT")) {
                SharedPreferenceHelper.getUserData(view.getContext())?.access_token
            } else {
                SharedPreferenceHelper.getTeacherData(view.getContext())?.access_token
            }
        // doOnTerminate hides this again on both success and error.
        view.showProgressbar()
        // Students are filtered only by class and group.
        subscription = apiServicesInterface.getStudents(
            classId = classId,
            subjectId = null,
            groupId = groupId,
            yearLevel = null,
            page = 0,
            accessToken = bearerToken,
            lang = Util.getLocale(view.getContext()),
            accept = "application/json"
        )
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .doOnTerminate { view.hideProgressbar() }
            .subscribe(::onStudentsSuccess, ::onError)
    }

    /**
     * Only 2xx responses with non-null data reach the view; other codes show the server's error
     * body in a dialog.
     */
    private fun onStudentsSuccess(response: Response<IdNameResponse>) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))
        val code = response.code()
        if (code in 200..299) {
            if (response.body()?.data != null)
                view.showStudents(response.body()?.data!!)
        } else {
            Util.showErrorDialog(view.getContext(), response.errorBody())
        }
    }

    /**
     * Gives the files the resource had before editing; checkCommonAttachments compares against
     * them and deleteAttachments removes whatever is left.
     */
    fun setOldAttachmentsList(attachmentsList: ArrayList<Attachment>) {
        presenterAttachmentsList = attachmentsList
    }

    /**
     * Old videos for the same comparison and deletion in the video phase.
     */
    fun setOldVideosList(videosList: ArrayList<Attachment>) {
        presenterVideosList = videosList
    }

    /**
     * Stores the form and starts the file chain. It does not set resourceId, so the chain ends in
     * addExtraResource while resourceId is null.
     */
    fun addExtraResources(
        subjectId: Long, classId: Long?,
        groupId: Long?, period: Int, sendTo: Int,
        link: String?, note: String?, students: List<Long>?,
        adapterAttachmentsList: ArrayList<Attachment>, adapterVideosList: ArrayList<Attachment>
    ) {
        this.subjectId = subjectId
        this.classId = classId
        this.groupId = groupId
        this.period = period
        this.sendTo = sendTo
        this.link = link
        this.note = note
        this.students = students
        this.adapterAttachmentsList = adapterAttachmentsList
        this.adapterVideosList = adapterVideosList
        // The progress bar and hidden add button stay that way through every file step; only the
        // final add or edit request restores them, through doOnTerminate or onError.
        view.showProgressbar()
        view.hideAdd()
        checkCommonAttachments()
    }

    /**
     * Same as addExtraResources, but it records resourceId first, which makes deleteVideos choose
     * editExtraResource.
     */
    fun editExtraResources(
        resourceId: Long, subjectId: Long, classId: Long?,
        groupId: Long?, period: Int, sendTo: Int,
        link: String?, note: String?, students: List<Long>?,
        adapterAttachmentsList: ArrayList<Attachment>, adapterVideosList: ArrayList<Attachment>
    ) {
        this.resourceId = resourceId
        this.subjectId = subjectId
        this.classId = classId
        this.groupId = groupId
        this.period = period
        this.sendTo = sendTo
        this.link = link
        this.note = note
        this.students = students
        this.adapterAttachmentsList = adapterAttachmentsList
        this.adapterVideosList = adapterVideosList
        view.showProgressbar()
        view.hideAdd()
        checkCommonAttachments()
    }

    // Attachments present in both lists are kept as they are; the rest are uploaded or deleted.
    private fun checkCommonAttachments() {
        // A match needs both lists non-empty; otherwise every new item is an upload candidate and
        // every old item a delete candidate.
        if (adapterAttachmentsList.size > 0 && presenterAttachmentsList.size > 0) {
            // Matching is by id. Pairs where both ids are null compare equal but are not recorded
            // because of the null check. Example: new ids [1, null, 3] and old ids [1, 2] record
            // 1, leaving [null, 3] to upload and [2] to delete.
            adapterAttachmentsList.forEach { adapterAttachment ->
                presenterAttachmentsList.filter { presenterAttachment -> (adapterAttachment.id == presenterAttachment.id) }
                    .forEach { filtered ->
                        filtered.id?.let { attachmentsId.add(it) }
                    }
            }
            // Both fields are replaced with new filtered lists, so the later removeAt calls act on
            // these new lists.
            adapterAttachmentsList =
                ArrayList(adapterAttachmentsList.filterNot { attachmentsId.contains(it.id) })
            presenterAttachmentsList =
                ArrayList(presenterAttachmentsList.filterNot { attachmentsId.contains(it.id) })
            uploadAttachments()
        } else
            uploadAttachments()
    }

    /**
     * Takes the head of the upload queue. The upload callbacks remove it and call back here, so
     * this loops until the queue is empty and then moves on to deletions.
     */
    private fun uploadAttachments() {
        if (adapterAttachmentsList.size > 0)
            uploadAttachment(adapterAttachmentsList[0])
        else
            deleteAttachments()
    }

    /**
     * Old items without an id cannot be sent to deleteFile, so they are dropped locally and the
     * next one is tried. An empty list hands over to the video phase.
     */
    private fun deleteAttachments() {
        if (presenterAttachmentsList.size > 0) {
            if (presenterAttachmentsList[0].id != null)
                deleteAttachment(presenterAttachmentsList[0].id!!)
            else {
                presenterAttachmentsList.removeAt(0)
                deleteAttachments()
            }
        } else
            checkCommonVideos()
    }

    // Videos present in both lists are kept as they are; the rest are uploaded or deleted.
    private fun checkCommonVideos() {
        // Uses the same id matching as for attachments, recording kept ids into videosId.
        if (adapterVideosList.size > 0 && presenterVideosList.size > 0) {
            adapterVideosList.forEach { adapterVideos ->
                presenterVideosList.filter { presenterVideos -> adapterVideos.id == presenterVideos.id }
                    .forEach { filtered ->
                        filtered.id?.let { videosId.add(it) }
                    }
            }
            adapterVideosList = ArrayList(adapterVideosList.filterNot { videosId.contains(it.id) })
            presenterVideosList =
                ArrayList(presenterVideosList.filterNot { videosId.contains(it.id) })
            uploadVideos()
        } else
            uploadVideos()
    }

    /**
     * Loops through the video upload queue by way of the upload callbacks, then starts video
     * deletions.
     */
    private fun uploadVideos() {
        if (adapterVideosList.size > 0)
            uploadVideo(adapterVideosList[0])
        else
            deleteVideos()
    }

    /**
     * Last file step. Once no old videos remain, the collected IDs go out with either the edit or
     * the add request.
     */
    private fun deleteVideos() {
        if (presenterVideosList.size > 0) {
            if (presenterVideosList[0].id != null)
                deleteVideo(presenterVideosList[0].id!!)
            else {
                presenterVideosList.removeAt(0)
                deleteVideos()
            }
        } else {
            if (resourceId != null)
                editExtraResource()
            else
                addExtraResource()
        }
    }

    /**
     * Uploads one attachment as a multipart part named attachments. The file name is shortened by
     * Util.getSmallerFileName, using an empty string when the item has no name.
     */
    private fun uploadAttachment(file: Attachment) {
        val userTypeLogged = SharedPreferenceHelper.getSavedValue(view.getContext(), "USER_TYPE_LOGGED")
        val bearerToken =
            "Bearer " + if (userTypeLogged.equals("USER_TYPE_PARENT_STUDENT")) {
                SharedPreferenceHelper.getUserData(view.getContext())?.access_token
            } else {
                SharedPreferenceHelper.getTeacherData(view.getContext())?.access_token
            }
        // Items without a local file or a MIME type are dropped from the queue and the next one is
        // tried, with no request sent.
        if (file.file == null || file.mime.isNullOrBlank()) {
            adapterAttachmentsList.removeAt(0)
            uploadAttachments()
            return
        }
        try {
            file.file?.let { imageFile ->
                if (!file.mime.isNullOrBlank()) {
                    val reqBody: RequestBody =
                        imageFile.asRequestBody(file.mime.toMediaTypeOrNull())
                    val imageBody = MultipartBody.Part.createFormData(
                        "attachments",
                        Util.getSmallerFileName(file.name ?: ""),
                        reqBody
                    )
                    view.showProgressbar()
                    subscription = apiServicesInterface.uploadExtraResourcesAttachment(
                        attachment = imageBody,
                        accessToken = bearerToken,
                        lang = Util.getLocale(view.getContext()),
                        accept = "application/json"
                    )
                        .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                        .subscribe(::onUploadAttachmentSuccess, ::onUploadAttachmentError)
                }
            }
        } catch (error: Exception) {
            Log.e("Error: ", error.message.toString())
        }
    }

    /**
     * Deletes through the generic deleteFile endpoint; its callbacks pop the head of the old
     * attachments list.
     */
    private fun deleteAttachment(fileId: Long) {
        val userTypeLogged = SharedPreferenceHelper.getSavedValue(view.getContext(), "USER_TYPE_LOGGED")
        val bearerToken =
            "Bearer " + if (userTypeLogged.equals("USER_TYPE_PARENT_STUDENT")) {
                SharedPreferenceHelper.getUserData(view.getContext())?.access_token
            } else {
                SharedPreferenceHelper.getTeacherData(view.getContext())?.access_token
            }
        subscription = apiServicesInterface.deleteFile(
            fileId,
            bearerToken,
            lang = Util.getLocale(view.getContext()),
            accept = "application/json"
        )
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribe(::onDeleteAttachmentSuccess, ::onDeleteAttachmentError)
    }

    /**
     * Mirrors uploadAttachment, but sends the part as videos to the video endpoint and drives the
     * video queue.
     */
    private fun uploadVideo(file: Attachment) {
        val userTypeLogged = SharedPreferenceHelper.getSavedValue(view.getContext(), "USER_TYPE_LOGGED")
        val bearerToken =
            "Bearer " + if (userTypeLogged.equals("USER_TYPE_PARENT_STUDENT")) {
                SharedPreferenceHelper.getUserData(view.getContext())?.access_token
            } else {
                SharedPreferenceHelper.getTeacherData(view.getContext())?.access_token
            }
        if (file.file == null || file.mime.isNullOrBlank()) {
            adapterVideosList.removeAt(0)
            uploadVideos()
            return
        }
        try {
            file.file?.let { imageFile ->
                if (!file.mime.isNullOrBlank()) {
                    val reqBody: RequestBody =
                        imageFile.asRequestBody(file.mime.toMediaTypeOrNull())
                    val imageBody = MultipartBody.Part.createFormData(
                        "videos",
                        Util.getSmallerFileName(file.name ?: ""),
                        reqBody
                    )
                    view.showProgressbar()
                    subscription = apiServicesInterface.uploadExtraResourcesVideos(
                        attachment = imageBody,
                        accessToken = bearerToken,
                        lang = Util.getLocale(view.getContext()),
                        accept = "application/json"
                    )
                        .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                        .subscribe(::onUploadVideoSuccess, ::onUploadVideoError)
                }
            }
        } catch (error: Exception) {
            Log.e("Error: ", error.message.toString())
        }
    }

    /**
     * Uses the same deleteFile endpoint as attachments; only the callbacks differ, driving the old
     * videos list.
     */
    private fun deleteVideo(fileId: Long) {
        val userTypeLogged = SharedPreferenceHelper.getSavedValue(view.getContext(), "USER_TYPE_LOGGED")
        val bearerToken =
            "Bearer " + if (userTypeLogged.equals("USER_TYPE_PARENT_STUDENT")) {
                SharedPreferenceHelper.getUserData(view.getContext())?.access_token
            } else {
                SharedPreferenceHelper.getTeacherData(view.getContext())?.access_token
            }
        subscription = apiServicesInterface.deleteFile(
            fileId,
            bearerToken,
            lang = Util.getLocale(view.getContext()),
            accept = "application/json"
        )
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribe(::onDeleteVideoSuccess, ::onDeleteVideoError)
    }

    private fun onUploadAttachmentSuccess(response: Response<Attachment>) {
        // Only an exact 200 records the new id. Any other code still drops the item and continues,
        // so that file is left out of the final request.
        if (response.code() == 200) {
            response.body()?.id?.let { attachmentsId.add(it) }
        }
        adapterAttachmentsList.removeAt(0)
        uploadAttachments()
    }

    /**
     * Pops the deleted item whatever the response code says, then deletes the next one.
     */
    private fun onDeleteAttachmentSuccess(response: Response<StatusMsgResponse>) {
        presenterAttachmentsList.removeAt(0)
        deleteAttachments()
    }

    private fun onUploadVideoSuccess(response: Response<Attachment>) {
        if (response.code() == 200) {
            response.body()?.id?.let { videosId.add(it) }
        }
        adapterVideosList.removeAt(0)
        uploadVideos()
    }

    private fun onDeleteVideoSuccess(response: Response<StatusMsgResponse>) {
        presenterVideosList.removeAt(0)
        deleteVideos()
    }

    /**
     * A failed upload is logged and skipped so the remaining files are still processed.
     */
    private fun onUploadAttachmentError(t: Throwable) {
        Log.e("Throwable: ", t.message.toString())
        adapterAttachmentsList.removeAt(0)
        uploadAttachments()
    }

    /**
     * A failed deletion is likewise skipped and the chain moves on to the next old attachment.
     */
    private fun onDeleteAttachmentError(t: Throwable) {
        Log.e("Throwable: ", t.message.toString())
        presenterAttachmentsList.removeAt(0)
        deleteAttachments()
    }

    /**
     * Skips the failed video upload and continues with the next queued video.
     */
    private fun onUploadVideoError(t: Throwable) {
        Log.e("Throwable: ", t.message.toString())
        adapterVideosList.removeAt(0)
        uploadVideos()
    }

    /**
     * Skips the failed video deletion and continues toward the final request.
     */
    private fun onDeleteVideoError(t: Throwable) {
        Log.e("Throwable: ", t.message.toString())
        presenterVideosList.removeAt(0)
        deleteVideos()
    }

    /**
     * Sends the new resource using the form fields stored earlier and the collected attachment and
     * video IDs.
     */
    private fun addExtraResource() {
        val userTypeLogged = SharedPreferenceHelper.getSavedValue(view.getContext(), "USER_TYPE_LOGGED")
        val bearerToken =
            "Bearer " + if (userTypeLogged.equals("USER_TYPE_PARENT_STUDENT")) {
                SharedPreferenceHelper.getUserData(view.getContext())?.access_token
            } else {
                SharedPreferenceHelper.getTeacherData(view.getContext())?.access_token
            }
        subscription = apiServicesInterface.addTeacherExtraResources(
            subjectId = subjectId,
            classId = classId,
            groupId = groupId,
            period_id = period,
            send_to = sendTo,
            link = link,
            note = note,
            students = students,
            attachments = attachmentsId,
            videos = videosId,
            accessToken = bearerToken,
            lang = Util.getLocale(view.getContext()),
            accept = "application/json"
        )
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .doOnTerminate {
                // Restores the progress bar and add button after success or error, ending the
                // state set when the chain began.
                view.hideProgressbar()
                view.showAdd()
            }
            .subscribe(::onAddSuccess, ::onError)
    }

    /**
     * Builds the token with a non-null assertion, so it throws if the selected saved data or its
     * access_token is null.
     */
    private fun editExtraResource() {
        val userTypeLogged = SharedPreferenceHelper.getSavedValue(view.getContext(), "USER_TYPE_LOGGED")
        var bearerToken: String
        if (userTypeLogged.equals("USER_TYPE_PARENT_STUDENT")) {
            val userResponse: UserResponse.Data? = SharedPreferenceHelper.getUserData(view.getContext())
            bearerToken = userResponse?.access_token!!
        } else {
            val teacherResponse: TeacherResponse.Data? =
                SharedPreferenceHelper.getTeacherData(view.getContext())
            bearerToken = teacherResponse?.access_token!!
        }
        bearerToken = "Bearer $bearerToken"
        // Sent with method set to PUT, alongside the id stored by editExtraResources.
        subscription = apiServicesInterface.editTeacherExtraResources(
            id = resourceId,
            subjectId = subjectId,
            classId = classId,
            groupId = groupId,
            period_id = period,
            send_to = sendTo,
            link = link,
            note = note,
            students = students,
            attachments = attachmentsId,
            videos = videosId,
            method = "PUT",
            accessToken = bearerToken,
            lang = Util.getLocale(view.getContext()),
            accept = "application/json"
        )
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .doOnTerminate {
                view.hideProgressbar()
                view.showAdd()
            }
            .subscribe(::onAddSuccess, ::onError)
    }

    /**
     * Only a 2xx code counts as saved. Other codes show the server's key-value error body and
     * re-enable the add button.
     */
    private fun onAddSuccess(response: Response<StatusMsgResponse>) {
        view.hideProgressbar()
        Log.e("Response:: ", response.toString())
        val code = response.code()
        if (code in 200..299) {
            view.addExtraResourcesSuccess()
        } else {
            Util.showKeyValueErrorDialog(view.getContext(), response.errorBody())
            view.showAdd()
        }
    }

    /**
     * Handles failures raised as throwables rather than returned Response codes. Network failures
     * get their own message, an HTTP 400 shows no result, and anything else shows a generic error.
     * getStudents uses it as well.
     */
    private fun onError(t: Throwable) {
        view.hideProgressbar()
        view.showAdd()
        Log.e("Throwable: ", t.message.toString())
        if (Util.isNetworkThrowable(t)) {
            view.showNetworkFailure()
            Log.e("Error type:", "network failure")
        } else {
            if (t is HttpException) {
                if (t.code() == 400)
                    view.showNoResult()
                else
                    view.showError()
                Log.e("Error type:", "HttpException failure")
            } else {
                view.showError()
                Log.e("Error type:", "HttpException failure")
            }
        }
    }
}
