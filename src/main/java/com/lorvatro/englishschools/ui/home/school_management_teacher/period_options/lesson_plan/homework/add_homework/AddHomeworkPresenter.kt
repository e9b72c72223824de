/*
 * The presenter loads the classes, subjects and students a homework form offers, then submits a
 * new or edited homework. Submitting is a chain run through async callbacks: the public add or
 * edit call stores the form values in fields, matches attachments against the old list, uploads
 * new files one at a time while collecting returned ids, deletes leftover old files one at a time,
 * and finally sends the add or edit request with those ids. Both attachment lists are consumed
 * from index 0, and each callback starts the next step, so only one chain request runs at a time.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.homework.add_homework

import android.util.Log

import com.google.gson.Gson
import com.lorvatro.englishschools.api.ApiServicesInterface
import com.lorvatro.englishschools.base.BasePresenter
import com.lorvatro.englishschools.ui.common.response.Attachment
import com.lorvatro.englishschools.ui.common.response.IdNameResponse
import com.lorvatro.englishschools.ui.common.response.StatusMsgResponse
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

import retrofit2.HttpException
import retrofit2.Response

class AddHomeworkPresenter(view: AddHomeworkView) : BasePresenter<AddHomeworkView>(view) {
    /**
     * Field-injected, so it must be set before any request method runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var apiServicesInterface: ApiServicesInterface
    /**
     * Holds only the newest request's disposable, since each request overwrites it.
     */
    private var subscription: Disposable? = null
    private val subscriptions = CompositeDisposable()

    /**
     * Form values are copied here so the last step of the attachment chain can still read them
     * after several async callbacks.
     */
    private var title: String? = null
    private var classId: Long? = null
    private var subjectId: Long? = null
    /**
     * Only editHomework sets this; a non-null value makes deleteAttachments end with the edit
     * request instead of the add request.
     */
    private var homeworkId: Long? = null
    private var sendTo: Int? = null
    private var students: List<Long>? = null
    private var publishDate: String? = null
    private var closingDate: String? = null
    private var dueDate: String? = null
    private var publishTime: String? = null
    private var closingTime: String? = null
    private var dueTime: String? = null
    private var link: String? = null
    private var correction: Int? = null
    private var degree: String? = null
    private var note: String? = null


    /**
     * New attachments from the form waiting to be uploaded, consumed from the head by the upload
     * chain.
     */
    private var adapterAttachmentsList = arrayListOf<Attachment>()
    /**
     * Attachments the homework already had, waiting to be deleted, consumed from the head by the
     * delete chain.
     */
    private var presenterAttachmentsList = arrayListOf<Attachment>()
    /**
     * Ids sent with the homework: ids of attachments kept from the old list plus ids returned by
     * successful uploads.
     */
    private var attachmentsId = arrayListOf<Long>()

    override fun onViewCreated() {
    }

    override fun onViewDestroyed() {
        // Disposes the newest request directly, then everything added to subscriptions.
        if (subscription != null) {
            subscription?.dispose()
        }
        subscriptions.dispose()
    }

    fun getTeacherClasses() {
        // Reads token and teacher id null-safely, so missing saved data yields the header "Bearer
        // null" and a null id rather than a crash.
        val jwt = "Bearer " + SharedPreferenceHelper.getTeacherData(view.context)?.access_token
        val teacherId = SharedPreferenceHelper.getTeacherData(view.context)?.teacher?.id
        view.showProgressbar()
        val observable = apiServicesInterface.getTeacherClasses(
            teacherId,
            0,
            jwt,
            Util.getLocale(view.context),
            "application/json"
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate {
                // Runs on both success and error, so the progress bar hides whatever the outcome.
                view.hideProgressbar()
            }
        // Each request is also kept in subscriptions, so onViewDestroyed disposes every one.
        subscription = observable.subscribe(
            { onClassesSuccess(it) },
            { onError(it) }
        )
        subscription?.let { subscriptions.add(it) }
    }

    /**
     * Any code outside 200..299 counts as failure; for example, 404 shows a dialog built from
     * errorBody, while a 2xx reply with a null body or null data shows nothing.
     */
    private fun onClassesSuccess(response: Response<IdNameResponse>) {
        view.hideProgressbar()
        Log.e("Response:: ", response.toString())
        val code = response.code()
        if (200 > code  || 299 < code ) {
            Util.showKeyValueErrorDialog(view.context, response.errorBody())
        } else {
            if (response.body()?.data != null)
                response.body()?.data?.let { view.showClasses(it) }
        }
    }

    /**
     * Same flow as getTeacherClasses, filtered by the chosen class; results go to showSubjects.
     */
    fun getTeacherSubjects(classId: Long) {
        val jwt = "Bearer " + SharedPreferenceHelper.getTeacherData(view.context)?.access_token
        val teacherId = SharedPreferenceHelper.getTeacherData(view.context)?.teacher?.id
        view.showProgressbar()
        val observable = apiServicesInterface.getSubjects(
            teacherId,
            classId,
            0,
            jwt,
            Util.getLocale(view.context),
            "application/json"
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate {
                view.hideProgressbar()
            }
        subscription = observable.subscribe(
            { onSubjectsSuccess(it) },
            { onError(it) }
        )
        subscription?.let { subscriptions.add(it) }
    }

    private fun onSubjectsSuccess(response: Response<IdNameResponse>) {
        view.hideProgressbar()
        Log.e("Response:: ", response.toString())
        val code = response.code()
        if (200 > code  || 299 < code ) {
            Util.showKeyValueErrorDialog(view.context, response.errorBody())
        } else {
            if (response.body()?.data != null)
                response.body()?.data?.let { view.showSubjects(it) }
        }
    }

    fun getStudents(classId: Long?, subjectId: Long) {
        // USER_TYPE_LOGGED decides whose token is sent: the parent/student value uses the saved
        // user data, and any other value uses the teacher data.
        val isParent = SharedPreferenceHelper.getSavedValue(view.context, "USER_TYPE_LOGGED")
            .equals("USER_TYPE_PARENT_STUDENT")
        val jwt =
            "Bearer " + if (isParent) SharedPreferenceHelper.getUserData(view.context)?.access_token
            else SharedPreferenceHelper.getTeacherData(view.context)?.access_token
        view.showProgressbar()
        val observable = apiServicesInterface.getStudents(
            classId,
            subjectId,
            null,
            null,
            0,
            jwt,
            Util.getLocale(view.context),
            "application/json"
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate {
                view.hideProgressbar()
            }
        subscription = observable.subscribe(
            { onStudentsSuccess(it) },
            { onError(it) }
        )
        subscription?.let { subscriptions.add(it) }
    }

    private fun onStudentsSuccess(response: Response<IdNameResponse>) {
        view.hideProgressbar()
        // Logs the body serialized with Gson rather than the Response summary.
        Log.e("Response:: ", Gson().toJson(response.body()))
        val code = response.code()
        if (200 > code  || 299 < code ) {
            // Unlike the class and subject handlers, failures here use showErrorDialog, not the
            // key-value dialog.
            Util.showErrorDialog(view.context, response.errorBody())
        } else {
            if (response.body()?.data != null)
                // Passes the data through unchanged, with no let, so showStudents receives the
                // possibly null value.
                view.showStudents(response.body()?.data)
        }
    }

    /**
     * Stores the caller's list by reference, so unless checkCommonAttachments replaces it, the
     * delete chain removes items from that same list.
     */
    fun setOldAttachmentsList(attachmentsList: java.util.ArrayList<Attachment>) {
        presenterAttachmentsList = attachmentsList
    }

    /**
     * Call setOldAttachmentsList first if existing files should be compared; the Add control stays
     * hidden until the final request ends.
     */
    fun addHomework(
        subjectId: Long,
        classId: Long?,
        publishDate: String?,
        closingDate: String?,
        dueDate: String?,
        publishTime: String?,
        closingTime: String?,
        dueTime: String?,
        title: String,
        link: String?,
        correction: Int,
        degree: String?,
        note: String?,
        sendTo: Int,
        students: List<Long>?,
        attachments: ArrayList<Attachment>

    ) {
        this.subjectId = subjectId
        this.classId = classId
        this.publishDate = publishDate
        this.closingDate = closingDate
        this.dueDate = dueDate
        this.publishTime = publishTime
        this.closingTime = closingTime
        this.dueTime = dueTime
        this.title = title
        this.link = link
        this.correction = correction
        this.degree = degree
        this.note = note
        this.sendTo = sendTo
        this.students = students
        this.adapterAttachmentsList = attachments
        view.showProgressbar()
        view.hideAdd()
        checkCommonAttachments()
    }

    fun editHomework(
        homeworkId: Long,
        subjectId: Long,
        classId: Long?,
        publishDate: String?,
        closingDate: String?,
        dueDate: String?,
        publishTime: String?,
        closingTime: String?,
        dueTime: String?,
        title: String,
        link: String?,
        correction: Int,
        degree: String?,
        note: String?,
        sendTo: Int,
        students: List<Long>?,
        attachments: java.util.ArrayList<Attachment>
    ) {
        // Setting homeworkId is what later routes the chain to the edit request.
        this.homeworkId = homeworkId
        this.subjectId = subjectId
        this.classId = classId
        this.publishDate = publishDate
        this.closingDate = closingDate
        this.dueDate = dueDate
        this.publishTime = publishTime
        this.closingTime = closingTime
        this.dueTime = dueTime
        this.title = title
        this.link = link
        this.correction = correction
        this.degree = degree
        this.note = note
        this.sendTo = sendTo
        this.students = students
        this.adapterAttachmentsList = attachments
        view.showProgressbar()
        view.hideAdd()
        checkCommonAttachments()
    }

    /**
     * Example: new [A(id 5), B(id null)], old [A(id 5), C(id 7)] gives attachmentsId [5], new [B],
     * old [C]; B is uploaded and C deleted. Null ids never match, so unsaved items always stay in
     * the upload list.
     */
    private fun checkCommonAttachments() {
        if (adapterAttachmentsList.size > 0 && presenterAttachmentsList.size > 0) {
            adapterAttachmentsList.forEach { adapter ->
                val commonAttachments = presenterAttachmentsList.filter { old -> adapter.id == old.id }
                commonAttachments.forEach { attachment ->
                    if (attachment.id != null)
                        attachmentsId.add(attachment.id!!)
                }
            }
            // Copies into new ArrayLists so the removeAt(0) calls later in the chain mutate these
            // copies, not the caller's lists.
            adapterAttachmentsList = ArrayList(adapterAttachmentsList.filter { !attachmentsId.contains(it.id) })
            presenterAttachmentsList = ArrayList(presenterAttachmentsList.filter { !attachmentsId.contains(it.id) })
            uploadAttachments()
        } else {
            // With either list empty nothing is matched: every new item is offered for upload and
            // every old item is deleted.
            uploadAttachments()
        }

    }

    private fun uploadAttachments() {
        if (adapterAttachmentsList.size > 0) {
            // Always takes the head; a callback or the skip branch must remove it before calling
            // back here, or the same item repeats.
            uploadAttachment(adapterAttachmentsList[0])
        } else {
            deleteAttachments()
        }
    }

    private fun deleteAttachments() {
        if (presenterAttachmentsList.size > 0) {
            // An old item without an id cannot be deleted on the server, so it is dropped locally
            // and the loop continues.
            if (presenterAttachmentsList[0].id != null) {
                deleteAttachment(presenterAttachmentsList[0].id!!)
            } else {
                presenterAttachmentsList.removeAt(0)
                deleteAttachments()
            }
        } else if (homeworkId != null){
            // Both lists are now empty, so the final request is chosen: edit if homeworkId is set,
            // add otherwise.
            editHomework()
        } else{
            addHomework()
        }
    }

    private fun uploadAttachment(attachment: Attachment) {
        // Same token choice by user type as getStudents.
        val jwt = "Bearer " + if (SharedPreferenceHelper.getSavedValue(view.context, "USER_TYPE_LOGGED").equals(
                "USER_TYPE_PARENT_STUDENT")) SharedPreferenceHelper.getUserData(view.context)?.access_token
        else SharedPreferenceHelper.getTeacherData(view.context)?.access_token
        try {
            // The chain moves on from the upload callbacks. An item without a file or a mime
            // type sends no request and is dropped here before moving to the next item.
            if (attachment.file != null && !attachment.mime.isNullOrBlank()) {
                val reqFile = attachment.file!!.asRequestBody(attachment.mime!!.toMediaTypeOrNull())
                // Sent as multipart part "attachments" with the name passed through
                // Util.getSmallerFileName, and an empty name when none is set.
                val body = MultipartBody.Part.createFormData(
                    "attachments",
                    Util.getSmallerFileName(attachment.name ?: ""), reqFile
                )
                view.showProgressbar()
                val obs: Observable<Response<Attachment>> =
                    apiServicesInterface.uploadHomeworkAttachment(
                        body,
                        jwt,
                        Util.getLocale(view.context),
                        "application/json"
                    )
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                subscription = obs.subscribe(
                    { onUploadAttachmentSuccess(it) },
                    { onUploadAttachmentError(it) })
            } else {
                adapterAttachmentsList.removeAt(0)
                uploadAttachments()
            }
        } catch (e: Exception) {
            // An exception thrown before subscribing is only logged; no callback runs, so nothing
            // removes the head or continues the chain.
            Log.e("Error: ", e.message.toString())
        }
    }

    private fun deleteAttachment(id: Long) {
        val jwt = "Bearer " + if (SharedPreferenceHelper.getSavedValue(view.context, "USER_TYPE_LOGGED").equals(
                "USER_TYPE_PARENT_STUDENT")) SharedPreferenceHelper.getUserData(view.context)?.access_token
        else SharedPreferenceHelper.getTeacherData(view.context)?.access_token
        val observable = apiServicesInterface.deleteFile(
            id,
            jwt,
            Util.getLocale(view.context),
            "application/json"
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
        subscription = observable.subscribe(
            { onDeleteAttachmentSuccess(it) },
            { onDeleteAttachmentError(it) }
        )
    }

    private fun onUploadAttachmentSuccess(response: Response<Attachment>) {
        // Only a 200 reply records the returned id; any other code, 201 included, still drops the
        // item and moves on without linking it.
        if (response.code() == 200) {
            response.body()?.id?.let { attachmentsId.add(it) }
        }
        adapterAttachmentsList.removeAt(0)
        uploadAttachments()
    }

    private fun onDeleteAttachmentSuccess(response: Response<StatusMsgResponse>) {
        // The reply status is ignored; success and error both drop the head and continue, so a
        // failed delete never stops the chain.
        presenterAttachmentsList.removeAt(0)
        deleteAttachments()
    }

    /**
     * A failed upload skips that file rather than aborting, so the homework is still sent without
     * it.
     */
    private fun onUploadAttachmentError(t: Throwable) {
        Log.e("Throwable: ", t.message.toString())
        adapterAttachmentsList.removeAt(0)
        uploadAttachments()
    }

    private fun onDeleteAttachmentError(t: Throwable) {
        Log.e("Throwable: ", t.message.toString())
        presenterAttachmentsList.removeAt(0)
        deleteAttachments()
    }

    private fun addHomework() {
        val jwt = "Bearer " + if (SharedPreferenceHelper.getSavedValue(view.context, "USER_TYPE_LOGGED").equals(
                "USER_TYPE_PARENT_STUDENT")) SharedPreferenceHelper.getUserData(view.context)?.access_token
        else SharedPreferenceHelper.getTeacherData(view.context)?.access_token
        val observable = apiServicesInterface.addTeacherHomework(
            title, sendTo, students, subjectId, listOfNotNull(classId), publishDate, closingDate, dueDate, publishTime, closingTime,
            dueTime, link, note, correction, degree, 1, attachmentsId,
            jwt,
            Util.getLocale(view.context),
            "application/json"
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate {
                view.hideProgressbar()
                view.showAdd()
            }
        subscription = observable.subscribe(
            { onAddSuccess(it) },
            { onError(it) }
        )

    }
    
    private fun editHomework(){
        // Unlike the other requests, this one needs saved user or teacher data with a non-null
        // token; without it the !! throws NullPointerException.
        val jwt = "Bearer " + if (SharedPreferenceHelper.getSavedValue(view.context, "USER_TYPE_LOGGED").equals(
                "USER_TYPE_PARENT_STUDENT")) SharedPreferenceHelper.getUserData(view.context)!!.access_token!!
        else SharedPreferenceHelper.getTeacherData(view.context)!!.access_token!!
        val observable = apiServicesInterface.editTeacherHomework(
            homeworkId, title, sendTo, students, subjectId, classId, publishDate, closingDate, dueDate, publishTime,
            closingTime, dueTime, link, note, correction, degree, 1, attachmentsId,
            "PUT",
            jwt,
            Util.getLocale(view.context),
            "application/json"
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate {
                view.hideProgressbar()
                view.showAdd()
            }
        subscription = observable.subscribe(
            { onAddSuccess(it) },
            { onError(it) }
        )
    }

    /**
     * Shared by add and edit: a non-2xx code shows the key-value dialog and re-enables Add, while
     * a 2xx code reports success to the view.
     */
    private fun onAddSuccess(response: Response<StatusMsgResponse>) {
        view.hideProgressbar()
        Log.e("Response:: ", response.toString())
        val code = response.code()
        if (200 > code  || 299 < code ) {
            Util.showKeyValueErrorDialog(view.context, response.errorBody())
            view.showAdd()
        } else {
            view.addHomeworkSuccess()
        }
    }

    /**
     * Network failures are checked first; for an HttpException, 400 maps to showNoResult and any
     * other code to showError, and every other throwable also maps to showError.
     */
    private fun onError(t: Throwable) {
        view.hideProgressbar()
        view.showAdd()
        Log.e("Throwable: ", t.message.toString())
        if (Util.isNetworkThrowable(t)) {
            view.showNetworkFailure()
            Log.e("Error type:", "network failure")
        } else if (t is HttpException) {
            if (t.code() == 400) {
                view.showNoResult()
            } else {
                view.showError()
            }
            Log.e("Error type:", "HttpException failure")
        } else {
            view.showError()
            Log.e("Error type:", "HttpException failure")
        }
    }
}
