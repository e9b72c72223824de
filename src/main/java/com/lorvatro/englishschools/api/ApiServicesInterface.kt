/*
 * Declares the Retrofit contract for the app's HTTP back end, covering login, admission, school
 * content, lookup lists, parent-side student data, messaging and teacher tools. Each method maps
 * to one endpoint path relative to the base URL given where the Retrofit instance is built, and
 * Retrofit generates the implementation at runtime from the annotations. Every method returns an
 * RxJava Observable of a retrofit Response, so a non-2xx status still arrives as an emitted item
 * whose isSuccessful must be checked, while only transport or body-conversion failures reach
 * onError. The locale, Accept and Authorization values are plain parameters passed through
 * verbatim, and nothing here stores them between calls, so each caller supplies them on every
 * request.
 */
package com.lorvatro.englishschools.api

import com.lorvatro.englishschools.ui.common.response.Attachment
import com.lorvatro.englishschools.ui.common.response.DaysResponse
import com.lorvatro.englishschools.ui.common.response.GroupMeetingReserveResponse
import com.lorvatro.englishschools.ui.common.response.IdName
import com.lorvatro.englishschools.ui.common.response.IdNameResponse
import com.lorvatro.englishschools.ui.common.response.PeriodResponse
import com.lorvatro.englishschools.ui.common.response.QuestionAnswer
import com.lorvatro.englishschools.ui.common.response.StatusMsgResponse
import com.lorvatro.englishschools.ui.common.response.YearLevelResponse
import com.lorvatro.englishschools.ui.home.admission.online_admission.AdmissionPapersResponse
import com.lorvatro.englishschools.ui.home.admission.online_admission.AdmissionResponse
import com.lorvatro.englishschools.ui.home.admission.online_admission.AdmissionValidResponse
import com.lorvatro.englishschools.ui.home.admission.online_admission.old.AcademicYearResponse
import com.lorvatro.englishschools.ui.home.admission.online_admission.papers.UploadPaperResponse
import com.lorvatro.englishschools.ui.home.admission.online_admission.steps.AddAdmissionRequest
import com.lorvatro.englishschools.ui.home.admission.requests.AdmissionRequestResponse
import com.lorvatro.englishschools.ui.home.admission.requests.ScheduleSlotsResponse
import com.lorvatro.englishschools.ui.home.admission.requests.SchedulesResponse
import com.lorvatro.englishschools.ui.home.events_calendar.CalendarCategory
import com.lorvatro.englishschools.ui.home.events_calendar.EventsCalendarResponse
import com.lorvatro.englishschools.ui.home.invoices.InvoicesResponse
import com.lorvatro.englishschools.ui.home.notification.NotificationResponse
import com.lorvatro.englishschools.ui.home.parent_message.ParentMessageResponse
import com.lorvatro.englishschools.ui.home.payment.PaymentResponse
import com.lorvatro.englishschools.ui.home.payment.pay_fees.PaymentFeesResponse
import com.lorvatro.englishschools.ui.home.school.about.AboutResponse
import com.lorvatro.englishschools.ui.home.school.activities.ActivitiesResponse
import com.lorvatro.englishschools.ui.home.school.ads.AdsResponse
import com.lorvatro.englishschools.ui.home.school.choose_school.SchoolsResponse
import com.lorvatro.englishschools.ui.home.school.creators.CreatorsResponse
import com.lorvatro.englishschools.ui.home.school.details.ManagementResponse
import com.lorvatro.englishschools.ui.home.school.details.StudentsParentsResponse
import com.lorvatro.englishschools.ui.home.school.details.TeachingStaffTeacherResponse
import com.lorvatro.englishschools.ui.home.school.news.NewsCategoriesResponse
import com.lorvatro.englishschools.ui.home.school.news.NewsResponse
import com.lorvatro.englishschools.ui.home.school.photo_albums.PhotoAlbumsResponse
import com.lorvatro.englishschools.ui.home.school_management.assessments.AssessmentsResponse
import com.lorvatro.englishschools.ui.home.school_management.assignments.AssignmentsResponse
import com.lorvatro.englishschools.ui.home.school_management.attendance.AbsenceCountResponse
import com.lorvatro.englishschools.ui.home.school_management.attendance.AttendanceResponse
import com.lorvatro.englishschools.ui.home.school_management.contact_staff.chat_inbox.chat.CreateChannelResponse
import com.lorvatro.englishschools.ui.home.school_management.contact_staff.chat_inbox.chat.MessagesHistoryResponse
import com.lorvatro.englishschools.ui.home.school_management.contact_staff.chat_inbox.chat.SendFileResponse
import com.lorvatro.englishschools.ui.home.school_management.contact_staff.chat_inbox.chat.SendMessageRequest
import com.lorvatro.englishschools.ui.home.school_management.contact_staff.chat_inbox.chat.SendMessageResponse
import com.lorvatro.englishschools.ui.home.school_management.contact_staff.chat_inbox.teachers_list.OldParentsListResponse
import com.lorvatro.englishschools.ui.home.school_management.contact_staff.chat_inbox.teachers_list.ParentsListResponse
import com.lorvatro.englishschools.ui.home.school_management.contact_staff.chat_inbox.teachers_list.TeachersListResponse
import com.lorvatro.englishschools.ui.home.school_management.disciplines.DisciplinesResponse
import com.lorvatro.englishschools.ui.home.school_management.exams.ExamsResponse
import com.lorvatro.englishschools.ui.home.school_management.extra_resources.ExtraResourcesResponse
import com.lorvatro.englishschools.ui.home.school_management.grade_book.GradeBookResponse
import com.lorvatro.englishschools.ui.home.school_management.grades.GradesResponse
import com.lorvatro.englishschools.ui.home.school_management.home_work.HomeWorkResponse
import com.lorvatro.englishschools.ui.home.school_management.lesson_plan.LessonPlanResponse
import com.lorvatro.englishschools.ui.home.school_management.merit.MeritsCountResponse
import com.lorvatro.englishschools.ui.home.school_management.merit.MeritsResponse
import com.lorvatro.englishschools.ui.home.school_management.parent_meeting.group.GroupMeetingResponse
import com.lorvatro.englishschools.ui.home.school_management.parent_meeting.group.GroupTeacherMeetingResponse
import com.lorvatro.englishschools.ui.home.school_management.parent_meeting.individual.AddIndividualMeetingResponse
import com.lorvatro.englishschools.ui.home.school_management.parent_meeting.individual.IndividualMeetingResponse
import com.lorvatro.englishschools.ui.home.school_management.report_card.ReportCardResponse
import com.lorvatro.englishschools.ui.home.school_management.reports.ReportsResponse
import com.lorvatro.englishschools.ui.home.school_management.school_announcements.SchoolAnnouncementsResponse
import com.lorvatro.englishschools.ui.home.school_management.trips.TransportationResponse
import com.lorvatro.englishschools.ui.home.school_management.trips.TripsResponse
import com.lorvatro.englishschools.ui.home.school_management.weekly_plan.WeeklyPlanResponse
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.attendance.AttandanceTeacherResponse
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.attendance.AttendanceRequest
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.grades.AddGradeResponse
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.grades.GradesTeacherResponse
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.individual_meeting.IndividualMeetingTeacherResponse
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.individual_meeting.add_individual_meeting.AddIndividualMeetingRequest
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.assessments.AssessmentsTeacherResponse
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.extra_resources.ExtraResourcesTeacherResponse
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.homework.HomeworkTeacherResponse
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.homework.details.HomeworkDetailsTeacherResponse
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.plans.PlansResponse
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.plans.add_plan.AddPlanRequest
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.merits.MeritsTeacherResponse
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.merits.add_merit.MeritsReasonsResponse
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.pickup_requests.PickupRequestsResponse
import com.lorvatro.englishschools.ui.home.school_management_teacher.timetable.TimeTableResponse
import com.lorvatro.englishschools.ui.home.settings.contact_us.SocialResponse
import com.lorvatro.englishschools.ui.home.settings.contact_us.terms_conditions.TermsConditionsResponse
import com.lorvatro.englishschools.ui.user.AdmissionUserResponse
import com.lorvatro.englishschools.ui.user.TeacherResponse
import com.lorvatro.englishschools.ui.user.UserResponse
import com.lorvatro.englishschools.ui.user.login.ClientResponse
import io.reactivex.Observable
import okhttp3.MultipartBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Never implemented by hand: Retrofit's create builds a proxy that turns these annotations into
 * requests, so a new method needs an HTTP verb annotation and an annotation on every parameter, or
 * the proxy rejects it when the method is first used.
 */
interface ApiServicesInterface {

    /**
     * Sends the credentials and client identifiers as a form-encoded body. A null argument drops
     * that field from the body rather than sending an empty value, and a null header argument
     * leaves the header out.
     */
    @FormUrlEncoded
    @POST("login")
    fun login(
        @Field("username") email: String?,
        @Field("password") password: String?,
        @Field("client_id") client_id: String?,
        @Field("client_secret") client_secrete: String?,
        @Header("SMS-Locale") lang:String?,
        @Header("Accept") accept: String?
    ): Observable<Response<UserResponse>>

    /**
     * Same form fields as login but posted to the teacher path and parsed as TeacherResponse, so
     * the caller chooses between the two methods by account kind before calling.
     */
    @FormUrlEncoded
    @POST("teacher/login")
    fun loginTeacher(
//        teacher
        @Field("username") email: String?,
        @Field("password") password: String?,
        @Field("client_id") client_id: String?,
        @Field("client_secret") client_secrete: String?,
        @Header("SMS-Locale") lang:String?,
        @Header("Accept") accept: String?
    ): Observable<Response<TeacherResponse>>

    /**
     * Carries the client identifiers in the body and the Authorization value as a header. The
     * result only reports a status and message, and this interface clears nothing locally.
     */
    @FormUrlEncoded
    @POST("logout")
    fun logout(
        @Field("client_id") client_id: String?,
        @Field("client_secret") client_secrete: String?,
        @Header("Authorization") accessToken: String?,
        @Header("SMS-Locale") lang:String?,
        @Header("Accept") accept: String?
    ): Observable<Response<StatusMsgResponse>>


    /**
     * Third login variant, for admission accounts. It returns AdmissionUserResponse, the same type
     * registerAdmission returns, so both flows can feed one consumer.
     */
    @FormUrlEncoded
    @POST("account/login")
    fun admissionLogin(
        //admission
        @Field("username") email: String?,
        @Field("password") password: String?,
        @Field("client_id") client_id: String?,
        @Field("client_secret") client_secrete: String?,
        @Header("SMS-Locale") lang:String?,
        @Header("Accept") accept: String?
    ): Observable<Response<AdmissionUserResponse>>

    /**
     * Posts year level, academic year and birth date for a criteria check. The Long ids are
     * written as decimal text, a null id omits its field, and the birth date is sent exactly as
     * the caller formatted it.
     */
    @FormUrlEncoded
    @POST("year-level/criteria")
    fun isAdmissionAvailable(
        @Field("year_level_id") yearLevel: Long?,
        @Field("academic_year_id") academic_year_id: Long?,
        @Field("birthdate") birthDate: String?,
        @Header("SMS-Locale") lang: String?,
        @Header("Accept") accept: String?
    ): Observable<Response<AdmissionValidResponse>>

    /**
     * Shares its result type with isAdmissionAvailable but sends only the year level, and no
     * Authorization header.
     */
    @FormUrlEncoded
    @POST("year-level/waiting-list")
    fun isWaitingList(
        @Field("year_level_id") yearLevel: Long?,
        @Header("SMS-Locale") lang: String?,
        @Header("Accept") accept: String?
    ): Observable<Response<AdmissionValidResponse>>


    /**
     * Both password fields are sent as given; this call compares nothing itself, so a mismatch
     * only shows up in the response.
     */
    @FormUrlEncoded
    @POST("admissions/account/register")
    fun registerAdmission(
        @Field("name") name: String?,
        @Field("email") email: String?,
        @Field("phone") phone: String?,
        @Field("password") password: String?,
        @Field("password_confirmation") password_confirmation: String?,
        @Field("client_id") client_id: String?,
        @Field("client_secret") client_secrete: String?,
        @Header("SMS-Locale") lang:String?,
        @Header("Accept") accept: String?
    ): Observable<Response<AdmissionUserResponse>>

    /**
     * Body overload of the admission post: the converter factory serializes the request object,
     * and a null request makes Retrofit throw while building the call because a body value may not
     * be null.
     */
    @POST("admissions")
    fun addAdmission(
        @Body request: AddAdmissionRequest?,
        @Header("Authorization") accessToken: String?,
        @Header("SMS-Locale") lang:String?,
        @Header("Accept") accept: String?
    ): Observable<Response<AdmissionResponse>>

    /**
     * Form overload on the same path, told apart from the body overload by its parameter types; it
     * sends no Authorization header. The files[] field repeats once per list element, so ids [4,
     * 9] become two files[] pairs, while an empty or null list adds none.
     */
    @FormUrlEncoded
    @POST("admissions")
    fun addAdmission(
        @Field("first_name_ar") first_name_ar: String?,
        @Field("second_name_ar") second_name_ar: String?,
        @Field("third_name_ar") third_name_ar: String?,
        @Field("fourth_name_ar") fourth_name_ar: String?,
        @Field("first_name_en") first_name_en: String?,
        @Field("second_name_en") second_name_en: String?,
        @Field("third_name_en") third_name_en: String?,
        @Field("fourth_name_en") fourth_name_en: String?,
        @Field("school_id") school_id: String?,
        @Field("year_level") year_level_id: String?,
        @Field("birth_of_date") birth_of_date: String?,
        @Field("yearLevelApplyingFor") year_level_applying_for_id: String?,
        @Field("student_civil_id") student_civil_id: String?,
        @Field("name_of_last_school") name_of_last_school: String?,
        @Field("father_civil_id") father_civil_id: String?,
        @Field("father_mobile_number") father_mobile_number: String?,
        @Field("father_email") father_email: String?,
        @Field("home_mobile_number") home_mobile_number: String?,
        @Field("have_other_children") have_other_children: String?,
        @Field("student_family_id") student_family_id: String?,
        @Field("admission_date") admission_date: String?,
        @Field("father_passport_number") father_passport_number: String?,
        @Field("student_passport_number") student_passport_number: String?,
        @Field("academic_year_id") academic_year_id: String?,
        @Field("gender") gender: String?,
        @Field("files[]") filesId: MutableList<Long>?,
        @Header("SMS-Locale") lang: String?,
        @Header("Accept") accept: String?
    ): Observable<Response<AdmissionResponse>>

    /**
     * Multipart upload. The file part brings its own name and headers from MultipartBody.Part,
     * while the two ids become named parts encoded by the configured converter. A null file part
     * is left out of the body.
     */
    @Multipart
    @POST("admissions/upload-paper")
    fun uploadAdmissionPaper(
        @Part paper: MultipartBody.Part?,
        @Part("admission_user_id") admission_user_id: Long,
        @Part("required_paper_id") required_paper_id: Long,
        @Header("Authorization") accessToken: String?,
        @Header("SMS-Locale") lang: String?,
        @Header("Accept") accept: String?
    ): Observable<Response<UploadPaperResponse>>

    /**
     * Posts the whole AddAdmissionRequest to the id-specific update path. A null id makes Retrofit
     * throw because path values may not be null, and a null request fails the same way.
     */
    @POST("admissions/{id}/update")
    fun editAdmission(@Path("id") id:Long?,@Body request: AddAdmissionRequest?,
                      @Header("Authorization") accessToken: String?,
                      @Header("SMS-Locale") lang: String?,
                      @Header("Accept") accept: String?): Observable<Response<AdmissionResponse>>


    /**
     * The path already carries a fixed query string with the embed list, and Retrofit appends user
     * and page after it. A null user is dropped from the URL, while page is always present.
     */
    @GET("admissions?&embed=schools,brothers,father,mother,guardian,yearLevelApplyingFor")
    fun admissionRequest(
        @Query("user") userId: Long?,
        @Query("page") page: Int,
        @Header("Authorization") accessToken: String?,
        @Header("SMS-Locale") lang: String?,
        @Header("Accept") accept: String?
    ):
            Observable<Response<AdmissionRequestResponse>>

    /**
     * Both filters are non-null primitives, so each always appears in the query. The call is
     * unauthenticated.
     */
    @GET("admissions-papers")
    fun admissionPapers(
        @Query("phase") phase : Int,
        @Query("yearLevel") yearLevel : Long,
        @Header("SMS-Locale") lang: String?,
        @Header("Accept") accept: String?
    ): Observable<Response<AdmissionPapersResponse>>

    /**
     * Like uploadAdmissionPaper but without a required paper id, and the body is parsed as a
     * single IdName rather than an upload result.
     */
    @Multipart
    @POST("admissions/upload-attachments")
    fun uploadPaper(
        @Part paper : MultipartBody.Part?,
        @Part("admission_user_id") admission_user_id: Long,
        @Header("Authorization") accessToken: String?,
        @Header("SMS-Locale") lang: String?,
        @Header("Accept") accept: String?
    ): Observable<Response<IdName>>

    /**
     * The Boolean is written as the text true or false in the query string.
     */
    @GET("academic-years")
    fun academicYears(
        @Query("afterToday") afterToday: Boolean,
        @Header("SMS-Locale") lang: String?,
        @Header("Accept") accept: String?
    ): Observable<Response<AcademicYearResponse>>

    /**
     * Lists the interview schedules for one applied year level; the id is a non-null Long, so it
     * is always sent.
     */
    @GET("interview-schedule")
    fun getInterviewSchedules(
        @Query("year_level_applying_for_id") yearLevelId:Long,
        @Header("Authorization") accessToken: String?,
        @Header("SMS-Locale") lang:String?,
        @Header("Accept") accept: String?
    ):Observable<Response<SchedulesResponse>>

    /**
     * Retrofit adds the schedule id and type as query parameters after the fixed text already in
     * the path.
     */
    @GET("interview-schedule/slots?interviewSchedule")
    fun getInterviewSlots(
        @Query("interviewSchedule") scheduleId:Long,
        @Query("type")type:Int,
        @Header("Authorization")accessToken: String?,
        @Header("SMS-Locale")lang:String?,
        @Header("Accept")accept:String?
    ):Observable<Response<ScheduleSlotsResponse>>

    /**
     * Books a slot by posting the admission id, slot id and interview type. All three are non-null
     * primitives, so each field is always present.
     */
    @FormUrlEncoded
    @POST("interview")
    fun editInterviewTest(
        @Field("admission_user_id")admissionId:Long,
        @Field("interview_schedule_slot_id")slot_id:Long,
        @Field("interview_type")interview_type:Int,
        @Header("Authorization")accessToken: String?,
        @Header("SMS-Locale")lang:String?,
        @Header("Accept")accept:String?
    ):Observable<Response<StatusMsgResponse>>

    /**
     * The request stays a POST on the wire; any other verb the caller wants travels only as the
     * _method form value, and a null value leaves that field out.
     */
    @FormUrlEncoded
    @POST("interview/{id}")
    fun cancelInterviewTest(
        @Path("id") id:Long?,
        @Field("_method") method:String?,
        @Header("Authorization") accessToken: String?,
        @Header("SMS-Locale") lang:String?,
        @Header("Accept") accept: String?
    ):Observable<Response<StatusMsgResponse>>

    /**
     * A real HTTP DELETE with no body. The file id fills the path and must not be null, or
     * Retrofit throws.
     */
    @DELETE("files/{fileId}")
    fun deleteFile(
        @Path("fileId") fileId:Long?,
        @Header("Authorization") accessToken:String?,
        @Header("SMS-Locale")lang: String?,
        @Header("Accept")accept: String?
    ):Observable<Response<StatusMsgResponse>>

    /**
     * The body is parsed straight into a list rather than into a wrapper object.
     */
    @GET("social_media")
    fun getSocialLinks(
        @Header("SMS-Locale") lang:String?,
        @Header("Accept") accept: String?
    ): Observable<Response<List<SocialResponse>>>

    /**
     * Name, email and message go as query parameters of a GET, so they are URL-encoded into the
     * request line, and the response body is converted to a String.
     */
    @GET("send_msg")
    fun contactUs(
        @Query("name") name:String?,
        @Query("email") email:String?,
        @Query("message") message:String?,
        @Header("SMS-Locale") lang:String?,
        @Header("Accept") accept: String?
    ): Observable<Response<String>>

    /**
     * The email fills a path segment that Retrofit encodes, so a slash inside it does not create
     * an extra segment. The user type is a non-null Int written as decimal text.
     */
    @GET("forget-password/{email}/{userTypeId}")
    fun forgetPassword(
        @Path("email") email:String?,
        @Path("userTypeId") userTypeId:Int,
        @Header("SMS-Locale") lang: String?,
        @Header("Accept") accept: String?
    ): Observable<Response<StatusMsgResponse>>

    /**
     * Same shape as forgetPassword, with the mobile number as the first path segment.
     */
    @GET("reset-password/{mobile}/{userTypeId}")
    fun resetPassword(
        @Path("mobile") phone:String?,
        @Path("userTypeId") userTypeId:Int,
        @Header("SMS-Locale") lang: String?,
        @Header("Accept") accept: String?
    ): Observable<Response<StatusMsgResponse>>

    /**
     * Parses into the same SocialResponse list type as getSocialLinks, so a change to that type
     * affects both.
     */
    @GET("Opening-announcement")
    fun getaboutSocial(
        @Header("SMS-Locale") lang: String?,
        @Header("Accept") accept: String?
    ): Observable<Response<List<SocialResponse>>>

    /**
     * Returns a plain list of QuestionAnswer entries with no paging and no Authorization.
     */
    @GET("asked_questions")
    fun getAskedQuestions(
        @Header("SMS-Locale") lang: String?,
        @Header("Accept") accept: String?
    ): Observable<Response<List<QuestionAnswer>>>

    /**
     * Same result type as getAskedQuestions, read from a different path.
     */
    @GET("departments")
    fun getDepartmentQuestions(
        @Header("SMS-Locale") lang: String?,
        @Header("Accept") accept: String?
    ): Observable<Response<List<QuestionAnswer>>>

    /**
     * Authenticated form post of the old password, the new one and its confirmation. The response
     * only carries status and message.
     */
    @FormUrlEncoded
    @POST("users/change-password")
    fun changePassword(
        @Field("old_password") old_password:String?,
        @Field("password") password:String?,
        @Field("password_confirmation") password_confirmation:String?,
        @Header("Authorization") accessToken:String?,
        @Header("SMS-Locale") lang:String?,
        @Header("Accept") accept: String?
    ): Observable<Response<StatusMsgResponse>>

    /**
     * Overload that updates only the email. It and the longer overload share the path and are told
     * apart by parameter count, and the verb override goes in the _method field as in
     * cancelInterviewTest.
     */
    @FormUrlEncoded
    @POST("users/{userId}")
    fun editProfile(
        @Path("userId")userId:Long?,
        @Field("email") email:String?,
        @Field("_method")method:String?,
        @Header("Authorization") accessToken:String?,
        @Header("SMS-Locale") lang:String?,
        @Header("Accept") accept: String?
    ): Observable<Response<StatusMsgResponse>>

    /**
     * Adds mobile and password to the email update. A null in either drops that field, so a single
     * call can send a partial update.
     */
    @FormUrlEncoded
    @POST("users/{userId}")
    fun editProfile(
        @Path("userId")userId:Long?,
        @Field("email") email:String?,
        @Field("mobile") mobile:String?,
        @Field("password") password:String?,
        @Field("_method")method:String?,
        @Header("Authorization") accessToken:String?,
        @Header("SMS-Locale") lang:String?,
        @Header("Accept") accept: String?
    ): Observable<Response<StatusMsgResponse>>

    /**
     * Fetches a page whose id is fixed in the path and parses it as AboutResponse.
     */
    @GET("pages/7")
    fun getAbout(
        @Header("SMS-Locale") lang:String?,
        @Header("Accept") accept: String?
    ): Observable<Response<AboutResponse>>

    /**
     * Mixes named text parts with an unnamed file part. The String parts pass through the
     * configured converter instead of being written raw, so their exact encoding depends on it.
     */
    @Multipart
    @POST("send_cv")
    fun uploadCV(
        @Part("name") name: String?,
        @Part("email") email: String?,
        @Part("mobile") phone: String?,
        @Part file: MultipartBody.Part?,
        @Header("SMS-Locale") lang:String?,
        @Header("Accept") accept: String?
    ): Observable<Response<String>>

    /**
     * Paged list; page is a non-null Int, so it is always sent, and the body is a bare list.
     */
    @GET("Activity")
    fun getActivities(
        @Query("page") page:Int,
        @Header("SMS-Locale") lang:String?,
        @Header("Accept") accept: String?
    ): Observable<Response<List<ActivitiesResponse>>>

    /**
     * Fetches one activity by id into the same ActivitiesResponse type used for list entries.
     */
    @GET("Activity/{id}")
    fun getActivityDetails(
        @Path("id") id:Long,
        @Header("SMS-Locale") lang:String?,
        @Header("Accept") accept: String?
    ): Observable<Response<ActivitiesResponse>>

    /**
     * Paged advertisement list, following the same paging rule as getActivities.
     */
    @GET("advertise")
    fun getAds(
        @Query("page") page:Int,
        @Header("SMS-Locale") lang:String?,
        @Header("Accept") accept: String?
    ): Observable<Response<List<AdsResponse>>>



    /**
     * Paged news list; items share NewsResponse with getNewDetails and filterNews.
     */
    @GET("news")
    fun getNews(
        @Query("page") page:Int,
        @Header("SMS-Locale") lang:String?,
        @Header("Accept") accept: String?
    ): Observable<Response<List<NewsResponse>>>

    /**
     * Fetches one news item by its non-null id.
     */
    @GET("news/{id}")
    fun getNewDetails(
        @Path("id") id:Long,
        @Header("SMS-Locale") lang:String?,
        @Header("Accept") accept: String?
    ): Observable<Response<NewsResponse>>

    /**
     * The images come back as IdName entries, not as a dedicated image type.
     */
    @GET("uniform_images")
    fun getUniformImages(
        @Header("SMS-Locale") lang:String?,
        @Header("Accept") accept: String?
    ): Observable<Response<List<IdName>>>

    /**
     * Unpaged list of ManagementResponse items with no Authorization.
     */
    @GET("management")
    fun getManagementImages(
        @Header("SMS-Locale") lang:String?,
        @Header("Accept") accept: String?
    ): Observable<Response<List<ManagementResponse>>>

    /**
     * Fixed-page fetch sharing StudentsParentsResponse with the other page methods, so a field
     * added to that type affects all of them.
     */
    @GET("pages/9")
    fun getAcademicLife(
        @Header("SMS-Locale") lang:String?,
        @Header("Accept") accept: String?
    ): Observable<Response<StudentsParentsResponse>>

    /**
     * Another fixed-page fetch parsed as StudentsParentsResponse.
     */
    @GET("pages/15")
    fun getAdmission(
        @Header("SMS-Locale") lang:String?,
        @Header("Accept") accept: String?
    ): Observable<Response<StudentsParentsResponse>>

    /**
     * Fixed-page fetch; it differs from getAcademicLife only in the page id in the path.
     */
    @GET("pages/13")
    fun getTeachingStaff(
        @Header("SMS-Locale") lang:String?,
        @Header("Accept") accept: String?
    ): Observable<Response<StudentsParentsResponse>>

    /**
     * Fixed-page fetch parsed as StudentsParentsResponse.
     */
    @GET("pages/91")
    fun getSchoolClubs(
        @Header("SMS-Locale") lang:String?,
        @Header("Accept") accept: String?
    ): Observable<Response<StudentsParentsResponse>>

    /**
     * Fixed-page fetch parsed as StudentsParentsResponse.
     */
    @GET("pages/14")
    fun getSchoolFees(
        @Header("SMS-Locale") lang:String?,
        @Header("Accept") accept: String?
    ): Observable<Response<StudentsParentsResponse>>

    /**
     * Fixed-page fetch parsed as StudentsParentsResponse.
     */
    @GET("pages/5")
    fun getPrincipalMessages(
        @Header("SMS-Locale") lang:String?,
        @Header("Accept") accept: String?
    ): Observable<Response<StudentsParentsResponse>>

    /**
     * Fixed-page fetch parsed as StudentsParentsResponse.
     */
    @GET("pages/158")
    fun getTeachingStaffVacancies(
        @Header("SMS-Locale") lang:String?,
        @Header("Accept") accept: String?
    ): Observable<Response<StudentsParentsResponse>>

    /**
     * Fixed-page fetch parsed as AboutResponse, like getAbout.
     */
    @GET("pages/156")
    fun getaboutAlgamil(
        @Header("SMS-Locale") lang:String?,
        @Header("Accept") accept: String?
    ): Observable<Response<AboutResponse>>

    /**
     * Fixed-page fetch parsed as AboutResponse.
     */
    @GET("pages/381")
    fun getaboutPrimary(
        @Header("SMS-Locale") lang:String?,
        @Header("Accept") accept: String?
    ): Observable<Response<AboutResponse>>

    /**
     * Fixed-page fetch parsed as AboutResponse.
     */
    @GET("pages/377")
    fun getaboutMid(
        @Header("SMS-Locale") lang:String?,
        @Header("Accept") accept: String?
    ): Observable<Response<AboutResponse>>

    /**
     * Fixed-page fetch parsed as AboutResponse.
     */
    @GET("pages/379")
    fun getaboutSecondary(
        @Header("SMS-Locale") lang:String?,
        @Header("Accept") accept: String?
    ): Observable<Response<AboutResponse>>

    /**
     * Fixed-page fetch parsed as AboutResponse.
     */
    @GET("pages/533")
    fun getaboutFoundation(
        @Header("SMS-Locale") lang:String?,
        @Header("Accept") accept: String?
    ): Observable<Response<AboutResponse>>

    /**
     * Fixed-page fetch parsed into its own TermsConditionsResponse type.
     */
    @GET("pages/3")
    fun getTermsConditions(
        @Header("SMS-Locale") lang:String?,
        @Header("Accept") accept: String?
    ): Observable<Response<TermsConditionsResponse>>

    /**
     * Unpaged list of CreatorsResponse items.
     */
    @GET("creative")
    fun getCreators(
        @Header("SMS-Locale") lang:String?,
        @Header("Accept") accept: String?
    ): Observable<Response<List<CreatorsResponse>>>

    /**
     * The id is declared nullable, but a null path value makes Retrofit throw when the call is
     * built.
     */
    @GET("creative/{id}")
    fun getCreatorDetails(
        @Path("id") id:Long?,
        @Header("SMS-Locale") lang:String?,
        @Header("Accept") accept: String?
    ): Observable<Response<CreatorsResponse>>

    /**
     * The scope query is fixed in the path; no other parameters are sent besides the headers.
     */
    @GET("schools?scope=micro")
    fun getSchools(
        @Header("SMS-Locale") lang:String?,
        @Header("Accept") accept: String?
    ): Observable<Response<SchoolsResponse>>

    /**
     * Requests the same URL as getSchools and differs only in the type the body is parsed into.
     */
    @GET("schools?scope=micro")
    fun getGrades(
        @Header("SMS-Locale") lang:String?,
        @Header("Accept") accept: String?
    ): Observable<Response<GradesResponse>>


    /**
     * Requests the same URL as getSchools, with the body parsed as ExamsResponse.
     */
    @GET("schools?scope=micro")
    fun getExams(
        @Header("SMS-Locale") lang:String?,
        @Header("Accept") accept: String?
    ): Observable<Response<ExamsResponse>>


    /**
     * The school id is always sent; a null page is left out of the URL entirely.
     */
    @GET("work-places")
    fun getWorkPlace(
        @Query("school") school:Long,
        @Query("page") page:Int?,
        @Header("SMS-Locale") lang: String?,
        @Header("Accept") accept: String?
    ): Observable<Response<IdNameResponse>>

    /**
     * Unlike the neighbouring lookup lists it takes no school filter, only the optional page.
     */
    @GET("relationship-statuses")
    fun getRelationships(
        @Query("page") page:Int?,
        @Header("SMS-Locale") lang: String?,
        @Header("Accept") accept: String?
    ): Observable<Response<IdNameResponse>>

    /**
     * School-filtered lookup; page follows the same null rule as getWorkPlace.
     */
    @GET("religions")
    fun getReligions(
        @Query("school")school:Long,
        @Query("page") page:Int?,
        @Header("SMS-Locale") lang: String?,
        @Header("Accept") accept: String?
    ): Observable<Response<IdNameResponse>>

    /**
     * School-filtered lookup returning IdNameResponse.
     */
    @GET("nationalities")
    fun getNationalities(
        @Query("school")school:Long,
        @Query("page") page:Int?,
        @Header("SMS-Locale") lang: String?,
        @Header("Accept") accept: String?
    ): Observable<Response<IdNameResponse>>

    /**
     * School-filtered lookup returning IdNameResponse.
     */
    @GET("previous-schools")
    fun getPreviousSchools(
        @Query("school")school:Long,
        @Query("page") page:Int?,
        @Header("SMS-Locale") lang: String?,
        @Header("Accept") accept: String?
    ): Observable<Response<IdNameResponse>>

    /**
     * Unpaged lookup filtered only by school; the returned ids feed sendComplaint's type argument.
     */
    @GET("complaint-types")
    fun complaintTypes(
        @Query("school")school:Long,
        @Header("SMS-Locale") lang: String?,
        @Header("Accept") accept: String?
    ): Observable<Response<IdNameResponse>>

    /**
     * Top of an address chain: each level takes the id chosen at the level before, e.g. a district
     * id of 12 goes into getAreas, an area from that result into getBlocks, and a block into
     * getStreets.
     */
    @GET("districts")
    fun getDistricts(
        @Query("school")school:Long,
        @Query("page") page:Int?,
        @Header("SMS-Locale") lang: String?,
        @Header("Accept") accept: String?
    ): Observable<Response<IdNameResponse>>

    /**
     * Second address level; both school and district are non-null and always sent.
     */
    @GET("areas")
    fun getAreas(
        @Query("school")school:Long,
        @Query("district")district:Long,
        @Query("page") page:Int?,
        @Header("SMS-Locale") lang:String?,
        @Header("Accept") accept: String?
    ): Observable<Response<IdNameResponse>>

    /**
     * Third address level, filtered by the area id chosen from getAreas.
     */
    @GET("blocks")
    fun getBlocks(
        @Query("school") school:Long,
        @Query("area")area:Long,
        @Query("page") page:Int?,
        @Header("SMS-Locale") lang: String?,
        @Header("Accept") accept: String?
    ): Observable<Response<IdNameResponse>>

    /**
     * Last address level, filtered by the block id chosen from getBlocks.
     */
    @GET("streets")
    fun getStreets(
        @Query("school") school:Long,
        @Query("block")block:Long,
        @Query("page") page:Int?,
        @Header("SMS-Locale") lang: String?,
        @Header("Accept") accept: String?
    ): Observable<Response<IdNameResponse>>

    /**
     * A null school is dropped from the query, while page is always present.
     */
    @GET("stages")
    fun stages(
        @Query("school")school:Long?,
        @Query("page") page:Int,
        @Header("SMS-Locale") lang: String?,
        @Header("Accept") accept: String?
    ): Observable<Response<IdNameResponse>>

    /**
     * Posts school and birth date as form fields, unlike the neighbouring GET lookups; the birth
     * date is sent as the caller formatted it.
     */
    @FormUrlEncoded
    @POST("eligible-years")
    fun eligibleYears(
        @Field("school")school:Long,
        @Field("birthDate")birthDate:String?,
        @Header("SMS-Locale") lang:String?,
        @Header("Accept") accept: String?
    ): Observable<Response<IdNameResponse>>

    /**
     * Same URL as yearsLevel but parsed as IdNameResponse.
     */
    @GET("year-levels")
    fun yearLevels(
        @Query("school")school:Long?,
        @Header("SMS-Locale") lang: String?,
        @Header("Accept") accept: String?
    ): Observable<Response<IdNameResponse>>

    /**
     * Same URL and query as yearLevels, parsed into YearLevelResponse instead.
     */
    @GET("year-levels")
    fun yearsLevel(
        @Query("school")school:Long?,
        @Header("SMS-Locale") lang: String?,
        @Header("Accept") accept: String?
    ): Observable<Response<YearLevelResponse>>

    /**
     * Same path again, filtered by stage and teacher instead of school; each null filter is
     * dropped.
     */
    @GET("year-levels")
    fun yearsLevelTeacher(
        @Query("stage")stage:Long?,
        @Query("teacher")teacherId:Long?,
        @Header("SMS-Locale") lang: String?,
        @Header("Accept") accept: String?
    ): Observable<Response<IdNameResponse>>


    /**
     * Paged categories; the returned ids are what violation expects in violationCategory.
     */
    @GET("violation-categories")
    fun violationCategories(
        @Query("school")school:Long?,
        @Query("page") page:Int,
        @Header("SMS-Locale") lang: String?,
        @Header("Accept") accept: String?
    ): Observable<Response<IdNameResponse>>

    /**
     * violationCategory is a non-null Long, so it is always sent, while a null school is dropped.
     */
    @GET("violations")
    fun violation(
        @Query("school")school:Long?,
        @Query("violationCategory")violationCategory:Long,
        @Query("page") page:Int,
        @Header("SMS-Locale") lang: String?,
        @Header("Accept") accept: String?
    ): Observable<Response<IdNameResponse>>

    /**
     * Paged classroom list for one school.
     */
    @GET("classrooms")
    fun classrooms(
        @Query("school")school:Long?,
        @Query("page")page:Int,
        @Header("SMS-Locale") lang: String?,
        @Header("Accept") accept: String?
    ): Observable<Response<IdNameResponse>>

    /**
     * Paged building list for one school.
     */
    @GET("buildings")
    fun buildings(
        @Query("school")school:Long?,
        @Query("page")page:Int,
        @Header("SMS-Locale") lang: String?,
        @Header("Accept") accept: String?
    ): Observable<Response<IdNameResponse>>

    /**
     * Paged location list for one school.
     */
    @GET("locations")
    fun locations(
        @Query("school")school:Long?,
        @Query("page")page:Int,
        @Header("SMS-Locale") lang: String?,
        @Header("Accept") accept: String?
    ): Observable<Response<IdNameResponse>>

    /**
     * Paged, unauthenticated teacher list for one school.
     */
    @GET("teachers")
    fun getTeachers(
        @Query("school")school:Long?,
        @Query("page")page:Int,
        @Header("SMS-Locale") lang: String?,
        @Header("Accept") accept: String?
    ): Observable<Response<IdNameResponse>>

    /**
     * Posts one discipline record. The parameter named _class fills the class field, and since
     * every argument is nullable, each null drops its field, so only the location ids the caller
     * passes are sent.
     */
    @FormUrlEncoded
    @POST("teacher/discipline")
    fun addIncident(
        @Field("date") date: String?,
        @Field("class") _class: Long?,
        @Field("year_level") year_level: Long?,
        @Field("student") student: Long?,
        @Field("repeated") repeated: Int?,
        @Field("violation") violation: Long?,
        @Field("location_type") location_type: Int?,
        @Field("class_room") class_room: Long?,
        @Field("building") building: Long?,
        @Field("location") location: Long?,
        @Field("description") description: String?,
        @Field("note") note: String?,
        @Header("Authorization") accessToken: String?,
        @Header("SMS-Locale") lang: String?,
        @Header("Accept") accept: String?
    ): Observable<Response<StatusMsgResponse>>

    /**
     * Same fields as addIncident plus the incident id in the path and the _method override; the id
     * must not be null.
     */
    @FormUrlEncoded
    @POST("teacher/discipline/{incidentId}")
    fun editIncident(
        @Path("incidentId") incidentId: Long?,
        @Field("date") date: String?,
        @Field("class") _class: Long?,
        @Field("year_level") year_level: Long?,
        @Field("student") student: Long?,
        @Field("repeated") repeated: Int?,
        @Field("violation") violation: Long?,
        @Field("location_type") location_type: Int?,
        @Field("class_room") class_room: Long?,
        @Field("building") building: Long?,
        @Field("location") location: Long?,
        @Field("description") description: String?,
        @Field("note") note: String?,
        @Field("_method") method: String?,
        @Header("Authorization") accessToken: String?,
        @Header("SMS-Locale") lang: String?,
        @Header("Accept") accept: String?
    ): Observable<Response<StatusMsgResponse>>

    /**
     * All filters are optional query parameters dropped when null. The date bounds are passed
     * through as text with no formatting here.
     */
    @GET("teacher/discipline")
    fun getIncidents(
        @Query("user") user: Long?,
        @Query("student") student: Long?,
        @Query("yearLevel") yearLevel: Long?,
        @Query("class") _class: Long?,
        @Query("incidentFrom") fromDate: String?,
        @Query("incidentTo") toDate: String?,
        @Query("page") page: Int,
        @Header("Authorization") accessToken: String?,
        @Header("SMS-Locale") lang: String?,
        @Header("Accept") accept: String?
    ): Observable<Response<DisciplinesResponse>>

    /**
     * Registers the device. The parameter named userId fills device_id and the token fills
     * fcm_token; every null drops its field.
     */
    @FormUrlEncoded
    @POST("clients")
    fun client(
        @Field("device_id") userId:String?,
        @Field("device_type") deviceType:String?,
        @Field("os") os:String?,
        @Field("os_version") version:String?,
        @Field("app_version") appVersion:String?,
        @Field("timezone") timeZone:String?,
        @Field("fcm_token") token:String?,
        @Header("SMS-Locale") lang: String?,
        @Header("Accept") accept: String?
    ): Observable<Response<ClientResponse>>

    /**
     * Unauthenticated paged list; Kotlin chooses this overload over the other getSchoolAds because
     * that one takes school and Authorization as well.
     */
    @GET("advertisement")
    fun getSchoolAds(
        @Query("page") page:Int,
        @Header("SMS-Locale") lang:String?,
        @Header("Accept") accept: String?
    ): Observable<Response<List<AdsResponse>>>

    /**
     * Unpaged list parsed as TeachingStaffTeacherResponse, the type shared by the next four
     * methods.
     */
    @GET("achievement")
    fun getSchoolAchievement(
        @Header("SMS-Locale") lang:String?,
        @Header("Accept") accept: String?
    ): Observable<Response<List<TeachingStaffTeacherResponse>>>

    /**
     * Same list type as getSchoolAchievement, from a different path.
     */
    @GET("service")
    fun getSchoolServices(
        @Header("SMS-Locale") lang:String?,
        @Header("Accept") accept: String?
    ): Observable<Response<List<TeachingStaffTeacherResponse>>>

    /**
     * Same list type as getSchoolAchievement, from a different path.
     */
    @GET("facilities")
    fun getFacilities(
        @Header("SMS-Locale") lang:String?,
        @Header("Accept") accept: String?
    ): Observable<Response<List<TeachingStaffTeacherResponse>>>

    /**
     * Same list type as getSchoolAchievement, from a different path.
     */
    @GET("our_staff")
    fun getOurStaffImages(
        @Header("SMS-Locale") lang:String?,
        @Header("Accept") accept: String?
    ): Observable<Response<List<TeachingStaffTeacherResponse>>>

    /**
     * Same list type as getSchoolAchievement, from a different path.
     */
    @GET("teaching_staff")
    fun getTeachingStaffTeacher(
        @Header("SMS-Locale") lang:String?,
        @Header("Accept") accept: String?
    ): Observable<Response<List<TeachingStaffTeacherResponse>>>


    /**
     * Fixed-page fetch parsed as StudentsParentsResponse.
     */
    @GET("pages/11")
    fun getStudentsParents(
        @Header("SMS-Locale") lang:String?,
        @Header("Accept") accept: String?
    ): Observable<Response<StudentsParentsResponse>>

    /**
     * Authenticated list of one student's teachers; the student id is a non-null path value.
     */
    @GET("students/{id}/teachers")
    fun getTeachersList(
        @Path("id") id:Long,
        @Header("Authorization") accessToken:String?,
        @Header("SMS-Locale")lang: String?,
        @Header("Accept")accept: String?
    ):Observable<Response<TeachersListResponse>>


    /**
     * Paged, unauthenticated list of ParentMessageResponse items.
     */
    @GET("parent_message")
    fun getParentMessage(
        @Query("page") page:Int,
        @Header("SMS-Locale") lang: String?,
        @Header("Accept") accept: String?
    ): Observable<Response<List<ParentMessageResponse>>>

    /**
     * Authenticated overload that adds a school filter and parses the body as
     * SchoolAnnouncementsResponse; the scope query is fixed in the path.
     */
    @GET("school-ads?scope=micro")
    fun getSchoolAds(
        @Query("school") school:Long,
        @Query("page") page:Int,
        @Header("Authorization") accessToken:String?,
        @Header("SMS-Locale") lang: String?,
        @Header("Accept") accept: String?
    ): Observable<Response<SchoolAnnouncementsResponse>>

    /**
     * Category list whose ids feed filterNews as cat_id.
     */
    @GET("news_catogries")
    fun getNewsCategories(
        @Header("SMS-Locale") lang:String?,
        @Header("Accept") accept: String?
    ): Observable<Response<List<NewsCategoriesResponse>>>

    /**
     * Activity categories use NewsCategoriesResponse too; their ids feed filterActivities.
     */
    @GET("activity_catogries")
    fun getActivitiesCategories(
        @Header("SMS-Locale") lang:String?,
        @Header("Accept") accept: String?
    ): Observable<Response<List<NewsCategoriesResponse>>>

    /**
     * Paged filter; cat_id is a non-null Long, so it is always sent.
     */
    @GET("activity_filter")
    fun filterActivities(
        @Query("cat_id") categoryId:Long,
        @Query("page") page:Int,
        @Header("SMS-Locale") lang:String?,
        @Header("Accept") accept: String?
    ): Observable<Response<List<ActivitiesResponse>>>

    /**
     * Paged news filter sharing NewsResponse with getNews.
     */
    @GET("news_filter")
    fun filterNews(
        @Query("cat_id") categoryId:Long,
        @Query("page") page:Int,
        @Header("SMS-Locale") lang:String?,
        @Header("Accept") accept: String?
    ): Observable<Response<List<NewsResponse>>>

    /**
     * Advertisement categories, again as NewsCategoriesResponse; their ids feed filterAds.
     */
    @GET("advertisement_catogries")
    fun getAdsCategories(
        @Header("SMS-Locale") lang: String?,
        @Header("Accept") accept: String?
    ): Observable<Response<List<NewsCategoriesResponse>>>

    /**
     * Paged advertisement filter sharing AdsResponse with getAds.
     */
    @GET("advertise_filter")
    fun filterAds(
        @Query("cat_id") categoryId:Long,
        @Query("page") page:Int,
        @Header("SMS-Locale") lang:String?,
        @Header("Accept") accept: String?
    ): Observable<Response<List<AdsResponse>>>

    /**
     * Requests the same path and result type as getCalendarCategories.
     */
    @GET("event_category")
    fun getChatHistory(
        @Header("SMS-Locale") lang: String?,
        @Header("Accept") accept: String?
    ): Observable<Response<List<CalendarCategory>>>

    /**
     * Unpaged list of CalendarCategory items.
     */
    @GET("event_category")
    fun getCalendarCategories(
        @Header("SMS-Locale") lang: String?,
        @Header("Accept") accept: String?
    ): Observable<Response<List<CalendarCategory>>>

    /**
     * Unpaged list of calendar events, with no date filter sent.
     */
    @GET("calenderevent")
    fun getEventsCalendar(
        @Header("SMS-Locale") lang: String?,
        @Header("Accept") accept: String?
    ): Observable<Response<List<EventsCalendarResponse>>>

    /**
     * Announcements come back as IdName entries.
     */
    @GET("announcements")
    fun getAnnouncement(
        @Header("SMS-Locale") lang: String?,
        @Header("Accept") accept: String?
    ): Observable<Response<List<IdName>>>

    /**
     * Paged album list; each album is a PhotoAlbumsResponse.
     */
    @GET("photo")
    fun getPhotoAlbums(
        @Query("page") page:Int,
        @Header("SMS-Locale")lang: String?,
        @Header("Accept") accept: String?
    ): Observable<Response<List<PhotoAlbumsResponse>>>

    /**
     * Fetches one album by id into the same PhotoAlbumsResponse type used in the list.
     */
    @GET("photo/{id}")
    fun getAlbumPhotos(
        @Path("id") id:Long,
        @Header("SMS-Locale")lang: String?,
        @Header("Accept") accept: String?
    ): Observable<Response<PhotoAlbumsResponse>>

    /**
     * yearLevel[] repeats once per element, so [3, 5] becomes yearLevel[]=3&yearLevel[]=5, and a
     * null list adds nothing; the other nullable filters are dropped when null.
     */
    @GET("students")
    fun getStudents(
        @Query("class")classId: Long?,
        @Query("subject")subjectId:Long?,
        @Query("studentsGroup")groupId: Long?,
        @Query("yearLevel[]")yearLevel:List<Long>?,
        @Query("page")page:Int,
        @Header("Authorization")accessToken:String?,
        @Header("SMS-Locale")lang:String?,
        @Header("Accept")accept:String?
    ):Observable<Response<IdNameResponse>>

    /**
     * Teacher-side overload of getSubjects using GET with query filters; the student overload
     * below posts a form instead, and the two are told apart by parameter types.
     */
    @GET("subjects")
    fun getSubjects(
        @Query("teacher")teacherId:Long?,
        @Query("classes")classes:Long?,
        @Query("page")page:Int?,
        @Header("Authorization")accessToken: String?,
        @Header("SMS-Locale") lang: String?,
        @Header("Accept") accept: String?
    ): Observable<Response<IdNameResponse>>

    /**
     * Paged group lookup; each null filter, page included, is left out of the URL.
     */
    @GET("students-group")
    fun getTeacherGroups(
        @Query("teacher")teacherId:Long?,
        @Query("subject")subjectId: Long?,
        @Query("yearLevel")yearLevelrId:Long?,
        @Query("page")page: Int?,
        @Header("Authorization")accessToken:String?,
        @Header("SMS-Locale")lang:String?,
        @Header("Accept")accept: String?
    ):Observable<Response<IdNameResponse>>

    /**
     * Teacher classes with no year level filter.
     */
    @GET("classes")
    fun getTeacherClasses(
        @Query("teacher")teacherId:Long?,
        @Query("page")page:Int?,
        @Header("Authorization")accessToken: String?,
        @Header("SMS-Locale") lang: String?,
        @Header("Accept") accept: String?
    ):Observable<Response<IdNameResponse>>

    /**
     * Same path as getTeacherClasses with an extra yearLevel filter, dropped when null.
     */
    @GET("classes")
    fun getTeacherYearLevelClasses(
        @Query("teacher")teacherId:Long?,
        @Query("yearLevel")yearLevel:Long?,
        @Query("page")page:Int?,
        @Header("Authorization")accessToken: String?,
        @Header("SMS-Locale") lang: String?,
        @Header("Accept") accept: String?
    ):Observable<Response<IdNameResponse>>


    @GET("interview-schedule")
    fun getInvoices(
        @Header("Authorization")accessToken: String?,
        @Header("SMS-Locale") lang: String?,
        @Header("Accept") accept: String?
    ):Observable<Response<InvoicesResponse>>

    @GET("interview-schedule")
    fun getPayments(
        @Header("Authorization")accessToken: String?,
        @Header("SMS-Locale") lang: String?,
        @Header("Accept") accept: String?
    ):Observable<Response<PaymentResponse>>

    @GET("interview-schedule")
    fun getPaymentFees(
        @Header("Authorization")accessToken: String?,
        @Header("SMS-Locale") lang: String?,
        @Header("Accept") accept: String?
    ):Observable<Response<PaymentFeesResponse>>

    /**
     * Authenticated paged notification list.
     */
    @GET("notifications")
    fun getNotification(
        @Query("page") page:Int,
        @Header("Authorization")accessToken: String?,
        @Header("SMS-Locale") lang: String?,
        @Header("Accept") accept: String?
    ):Observable<Response<NotificationResponse>>


    /**
     * Reads data through a POST, with the student id and page in the form body rather than the
     * URL.
     */
    @FormUrlEncoded
    @POST("report-card")
    fun getReportCards(
        @Field("student_id")studentId:Long?,
        @Field("page") page:Int,
        @Header("Authorization")accessToken: String?,
        @Header("SMS-Locale") lang: String?,
        @Header("Accept") accept: String?
    ):Observable<Response<ReportCardResponse>>

    /**
     * The parameter named student_id fills refId, paired with the ref field, and the scope query
     * is fixed in the path.
     */
    @FormUrlEncoded
    @POST("merits?scope=micro")
    fun getMerits(
        @Field("ref")ref:String?,
        @Field("refId")student_id:Long?,
        @Field("page") page:Int,
        @Header("Authorization")accessToken: String?,
        @Header("SMS-Locale") lang: String?,
        @Header("Accept") accept: String?
    ):Observable<Response<MeritsResponse>>


    /**
     * The student id goes in the path and must be non-null; the result is only a count.
     */
    @GET("merits/{id}/new-count")
    fun getMeritsCount(
        @Path("id")studentId:Long,
        @Header("Authorization")accessToken:String?,
        @Header("SMS-Locale") lang: String?,
        @Header("Accept")accept: String?
    ):Observable<Response<MeritsCountResponse>>

    /**
     * Student id and page are always sent, while date and subject are dropped when null, so
     * leaving both null sends neither filter.
     */
    @FormUrlEncoded
    @POST("homework")
    fun getHomeWorks(
        @Field("student_id")studentId:Long,
        @Field("date")date:String?,
        @Field("subject")subject:Long?,
        @Field("page")page:Int,
        @Header("Authorization")accessToken:String?,
        @Header("SMS-Locale") lang: String?,
        @Header("Accept") accept: String?
    ):Observable<Response<HomeWorkResponse>>

    /**
     * Mixed placement: the student id goes in the form body while page goes in the URL query,
     * because it is annotated with Query.
     */
    @FormUrlEncoded
    @POST("discipline")
    fun getDisciplines(
        @Field("student")studentId:Long,
        @Query("page")page:Int,
        @Header("Authorization")accessToken:String?,
        @Header("SMS-Locale") lang: String?,
        @Header("Accept") accept: String?
    ):Observable<Response<DisciplinesResponse>>

    /**
     * Creates a pickup request; getTransportations reads from the same path with GET.
     */
    @FormUrlEncoded
    @POST("pickup-requests")
    fun addTransportation(
        @Field("student_id")student:Long,
        @Field("school_id")school:Long,
        @Field("date") date:String?,
        @Field("note") note:String?,
        @Header("Authorization") accessToken: String?,
        @Header("SMS-Locale") lang: String?,
        @Header("Accept") accept: String?
    ):Observable<Response<StatusMsgResponse>>


    /**
     * The complaint type id comes from complaintTypes; both ids are non-null and always sent.
     */
    @FormUrlEncoded
    @POST("complaints")
    fun sendComplaint(
        @Field("complaint_type_id") type:Long,
        @Field("description") description:String?,
        @Field("parent_id") parent_id:Long,
        @Field("school_id") school_id:Long,
        @Header("Authorization") accessToken: String?,
        @Header("SMS-Locale") lang: String?,
        @Header("Accept") accept: String?
    ):Observable<Response<StatusMsgResponse>>

    /**
     * GET on the same path addTransportation posts to, filtered by student.
     */
    @GET("pickup-requests")
    fun getTransportations(
        @Query("student")student:Long,
        @Header("Authorization") accessToken: String?,
        @Header("SMS-Locale") lang: String?,
        @Header("Accept") accept: String?
    ):Observable<Response<TransportationResponse>>

    /**
     * Same body shape as getHomeWorks, posted to the lesson plan path.
     */
    @FormUrlEncoded
    @POST("lesson-plans")
    fun getLessonPlan(
        @Field("student_id")studentId:Long,
        @Field("date")date:String?,
        @Field("subject")subject:Long?,
        @Field("page")page:Int,
        @Header("Authorization")accessToken:String?,
        @Header("SMS-Locale") lang: String?,
        @Header("Accept") accept: String?
    ):Observable<Response<LessonPlanResponse>>

    /**
     * Same filters as getLessonPlan but sent as URL query parameters of a GET.
     */
    @GET("weekly-plans")
    fun getWeeklyPlan(
        @Query("student_id")studentId:Long,
        @Query("date")date:String?,
        @Query("subject")subject:Long?,
        @Query("page")page:Int,
        @Header("Authorization")accessToken:String?,
        @Header("SMS-Locale") lang: String?,
        @Header("Accept") accept: String?
    ):Observable<Response<WeeklyPlanResponse>>

    /**
     * Same body shape as getHomeWorks, posted to the extra resource path.
     */
    @FormUrlEncoded
    @POST("extra-resource")
    fun getExtraResources(
        @Field("student_id")studentId:Long,
        @Field("date")date:String?,
        @Field("subject")subject:Long?,
        @Field("page")page:Int,
        @Header("Authorization")accessToken:String?,
        @Header("SMS-Locale") lang: String?,
        @Header("Accept") accept: String?
    ):Observable<Response<ExtraResourcesResponse>>

    /**
     * Same body shape as getHomeWorks, posted to the assessment path.
     */
    @FormUrlEncoded
    @POST("assessment")
    fun getAssessments(
        @Field("student_id")studentId: Long,
        @Field("date")date:String?,
        @Field("subject")subject:Long?,
        @Field("page")page:Int,
        @Header("Authorization")accessToken:String?,
        @Header("SMS-Locale") lang: String?,
        @Header("Accept") accept: String?
    ):Observable<Response<AssessmentsResponse>>

    /**
     * No page field; it takes an optional day number alongside date and subject.
     */
    @FormUrlEncoded
    @POST("assignment")
    fun getAssignments(
        @Field("student_id")studentId: Long,
        @Field("day")day:Int?,
        @Field("date")date:String?,
        @Field("subject")subject:Long?,
        @Header("Authorization")accessToken:String?,
        @Header("SMS-Locale") lang: String?,
        @Header("Accept") accept: String?
    ):Observable<Response<AssignmentsResponse>>

    /**
     * Same fields and result type as getAssignments, posted to a different path.
     */
    @FormUrlEncoded
    @POST("quizzes")
    fun getQuizes(
        @Field("student_id")studentId: Long,
        @Field("day")day:Int?,
        @Field("date")date:String?,
        @Field("subject")subject:Long?,
        @Header("Authorization")accessToken:String?,
        @Header("SMS-Locale") lang: String?,
        @Header("Accept") accept: String?
    ):Observable<Response<AssignmentsResponse>>

    /**
     * Paged attendance with the same optional date and subject filters.
     */
    @FormUrlEncoded
    @POST("attendance")
    fun getAttendance(
        @Field("student_id")studentId: Long,
        @Field("date")date:String?,
        @Field("subject")subject:Long?,
        @Field("page")page:Int,
        @Header("Authorization")accessToken:String?,
        @Header("SMS-Locale") lang: String?,
        @Header("Accept") accept: String?
    ):Observable<Response<AttendanceResponse>>

    /**
     * Only a count for one student id taken from the path.
     */
    @GET("attendance/{id}/absent-count")
    fun getAbsenceCount(
        @Path("id") id:Long,
        @Header("Authorization")accessToken:String?,
        @Header("SMS-Locale") lang: String?,
        @Header("Accept") accept: String?
    ):Observable<Response<AbsenceCountResponse>>

    /**
     * Day-based variant of getAttendance: no page, but an optional day field, and the same result
     * type.
     */
    @FormUrlEncoded
    @POST("student-attendance")
    fun getStudentAttendance(
        @Field("student_id")studentId: Long,
        @Field("day")day:Int?,
        @Field("date")date:String?,
        @Field("subject")subject:Long?,
        @Header("Authorization")accessToken:String?,
        @Header("SMS-Locale") lang: String?,
        @Header("Accept") accept: String?
    ):Observable<Response<AttendanceResponse>>

    /**
     * Student overload: posts the non-null student id as a form field.
     */
    @FormUrlEncoded
    @POST("student-subjects")
    fun getSubjects(
        @Field("student_id")studentId: Long,
        @Header("Authorization")accessToken: String?,
        @Header("SMS-Locale") lang: String?,
        @Header("Accept") accept: String?
    ):Observable<Response<IdNameResponse>>

    /**
     * Posts only the student id; the result is parsed as DaysResponse.
     */
    @FormUrlEncoded
    @POST("scheduling-calendar")
    fun getDays(
        @Field("student_id")studentId: Long,
        @Header("Authorization")accessToken: String?,
        @Header("SMS-Locale") lang: String?,
        @Header("Accept") accept: String?
    ):Observable<Response<DaysResponse>>

    /**
     * A POST with no body parameters, so Retrofit sends an empty body. The same path is read with
     * GET by getGradeBook, but parsed into a different type.
     */
    @POST("students/{id}/gradebook")
    fun getReports(
        @Path("id") id:Long,
        @Header("Authorization")accessToken: String?,
        @Header("SMS-Locale") lang: String?,
        @Header("Accept") accept: String?
    ):Observable<Response<ReportsResponse>>

    /**
     * The year level is posted as a form field, and the scope query is fixed in the path.
     */
    @FormUrlEncoded
    @POST("trips?scope=micro")
    fun getTrips(
        @Field("yearLevel")yearLevel: Long,
        @Field("page") page:Int,
        @Header("Authorization") accessToken: String?,
        @Header("SMS-Locale") lang: String?,
        @Header("Accept") accept: String?
    ):Observable<Response<TripsResponse>>

    /**
     * The student id fills the path; declared nullable, but a null value makes Retrofit throw.
     */
    @GET("group-meeting/{student_id}")
    fun getGroupMeeting(
        @Path("student_id") student_id: Long?,
        @Header("Authorization")accessToken: String?,
        @Header("SMS-Locale")lang:String?,
        @Header("Accept") accept: String?
    ):Observable<Response<GroupMeetingResponse>>

    /**
     * Every reservation field is nullable, and each null drops its field; the times are sent as
     * the caller formatted them.
     */
    @FormUrlEncoded
    @POST("group-meeting-reservation")
    fun reserveGroupMeeting(
        @Field("group_meeting_id")group_meeting_id:Long?,
        @Field("teacher_id")teacher_id:Long?,
        @Field("subject_id")subject_id:Long?,
        @Field("from_time") from_time:String?,
        @Field("to_time") to_time:String?,
        @Field("student_id")studentId:Long?,
        @Header("Authorization")accessToken:String?,
        @Header("SMS-Locale") lang:String?,
        @Header("Accept")accept: String?
    ):Observable<Response<GroupMeetingReserveResponse>>

    /**
     * Two path values, student and meeting, and both must be non-null for the call to be built.
     */
    @GET("group-meeting-teacher/{student_id}/{meeting_id}")
    fun getGroupTeacherMeeting(
        @Path("student_id") student_id: Long?,
        @Path("meeting_id")meeting_id:Long?,
        @Header("Authorization")accessToken: String?,
        @Header("SMS-Locale") lang:String?,
        @Header("Accept")accept: String?
    ):Observable<Response<GroupTeacherMeetingResponse>>

    /**
     * Unlike reserveGroupMeeting, no student id is sent; the individual meeting id, date, times
     * and note are the only fields.
     */
    @FormUrlEncoded
    @POST("individual-meeting-reservation")
    fun reserveIndividualMeeting(
        @Field("individual_meeting_id")individual_meeting_id:Long?,
        @Field("date") date:String?,
        @Field("from_time") from_time:String?,
        @Field("to_time") to_time:String?,
        @Field("parent_note") parent_note:String?,
        @Header("Authorization")accessToken:String?,
        @Header("SMS-Locale") lang:String?,
        @Header("Accept")accept: String?
    ):Observable<Response<AddIndividualMeetingResponse>>

    /**
     * Parent-side individual meetings for one student in the path.
     */
    @GET("individual-meeting/{student_id}")
    fun getIndividualMeeting(
        @Path("student_id") student_id: Long?,
        @Header("Authorization") accessToken: String?,
        @Header("SMS-Locale") lang:String?,
        @Header("Accept") accept: String?
    ):Observable<Response<IndividualMeetingResponse>>

    /**
     * A real DELETE on the group reservation id in the path.
     */
    @DELETE("group-meeting-reservation/{meetingId}")
    fun deleteGroupMeeting(
        @Path("meetingId") meetingId:Long?,
        @Header("Authorization") accessToken: String?,
        @Header("SMS-Locale") lang:String?,
        @Header("Accept") accept: String?
    ):Observable<Response<StatusMsgResponse>>

    /**
     * A real DELETE on the individual reservation id in the path.
     */
    @DELETE("individual-meeting-reservation/{meetingId}")
    fun deleteIndividualMeeting(
        @Path("meetingId") meetingId:Long?,
        @Header("Authorization") accessToken: String?,
        @Header("SMS-Locale") lang:String?,
        @Header("Accept") accept: String?
    ):Observable<Response<StatusMsgResponse>>

    /**
     * Parses into the same ParentsListResponse type as getGroupParents; the page is dropped when
     * null.
     */
    @GET("classes/{id}")
    fun getClassParents(
        @Path("id") id: Long,
        @Query("page") page: Int?,
        @Header("Authorization") accessToken: String?,
        @Header("SMS-Locale") lang:String?,
        @Header("Accept") accept: String?):Observable<Response<ParentsListResponse>>

    /**
     * Same result type as getClassParents, addressed by group id instead.
     */
    @GET("students-group/{id}")
    fun getGroupParents(
        @Path("id") id: Long,
        @Query("page") page: Int?,
        @Header("Authorization") accessToken: String?,
        @Header("SMS-Locale") lang:String?,
        @Header("Accept") accept: String?):Observable<Response<ParentsListResponse>>

    /**
     * Paged list with no filter besides the Authorization header.
     */
    @GET("messenger/channel-users")
    fun getOldParents(
        @Query("page") page: Int?,
        @Header("Authorization") accessToken: String?,
        @Header("SMS-Locale") lang:String?,
        @Header("Accept") accept: String?): Observable<Response<OldParentsListResponse>>

    /**
     * The path fixes descending order by created_at, and Retrofit appends the channel and page
     * after it.
     */
    @GET("messenger/messages?orderDir=desc&order=created_at")
    fun getMessagesHistory(
        @Query("channel") channelId: Long,
        @Query("page") page: Int,
        @Header("Authorization") accessToken: String?,
        @Header("SMS-Locale") lang:String?,
        @Header("Accept") accept: String?): Observable<Response<MessagesHistoryResponse>>


    /**
     * Both user ids are non-null Longs, so both fields are always sent.
     */
    @FormUrlEncoded
    @POST("messenger/request-chat")
    fun createPrivateChannel(
        @Field("from_user") from_user: Long,
        @Field("to_user") to_user: Long,
        @Header("Authorization") accessToken: String?,
        @Header("SMS-Locale") lang:String?,
        @Header("Accept") accept: String?): Observable<Response<CreateChannelResponse>>

    /**
     * The file part is non-null here, unlike the other upload methods.
     */
    @Multipart
    @POST("messenger/upload")
    fun uploadMessageFile(
    @Part file: MultipartBody.Part,
    @Header("Authorization") accessToken: String?,
    @Header("SMS-Locale") lang:String?,
    @Header("Accept") accept: String?): Observable<Response<SendFileResponse>>


    /**
     * The message body object is serialized by the converter; a null request makes Retrofit throw.
     */
    @POST("messenger/send-message")
    fun sendMessage(
        @Body request: SendMessageRequest?,
        @Header("Authorization") accessToken: String?,
        @Header("SMS-Locale") lang:String?,
        @Header("Accept") accept: String?): Observable<Response<SendMessageResponse>>


    /**
     * Teacher-side list sharing GroupMeetingResponse with the parent-side getGroupMeeting.
     */
    @GET("teacher/group-meeting")
    fun getTeacherGroupMeeting(
        @Query("teacher") teacher: Long?,
        @Query("page") page: Int,
        @Header("Authorization") accessToken: String?,
        @Header("SMS-Locale") lang:String?,
        @Header("Accept") accept: String?): Observable<Response<GroupMeetingResponse>>

    /**
     * Paged GET on the gradebook path that getReports hits with POST.
     */
    @GET("students/{id}/gradebook")
    fun getGradeBook(
        @Path("id") id:Long,
        @Query("page")page: Int,
        @Header("Authorization") accessToken: String?,
        @Header("SMS-Locale") lang:String?,
        @Header("Accept") accept: String?): Observable<Response<GradeBookResponse>>

    /**
     * A null class id is dropped from the query, while page is always sent.
     */
    @GET("color-group")
    fun getColoredGroups(
        @Query("class") classId: Long?,
        @Query("page") page: Int,
        @Header("Authorization") accessToken: String?,
        @Header("SMS-Locale") lang:String?,
        @Header("Accept") accept: String?): Observable<Response<IdNameResponse>>

    /**
     * No filters; only the headers go with the request.
     */
    @GET("teacher/individual-meeting/days")
    fun days(
        @Header("Authorization") accessToken: String?,
        @Header("SMS-Locale") lang:String?,
        @Header("Accept") accept: String?): Observable<Response<IdNameResponse>>

    /**
     * No filters; only the headers go with the request.
     */
    @GET("time-tables")
    fun getTeacherTimeTable(
        @Header("Authorization") accessToken: String?,
        @Header("SMS-Locale") lang:String?,
        @Header("Accept") accept: String?): Observable<Response<TimeTableResponse>>

    /**
     * Same students path as getStudents with attendance date and period filters, parsed into
     * AttandanceTeacherResponse; each null filter is dropped.
     */
    @GET("students")
    fun getTeacherAttendance(
        @Query("subject")subjectId: Long?,
        @Query("class")classId: Long?,
        @Query("studentsGroup")groupId: Long?,
        @Query("attendanceDate")date: String?,
        @Query("attendancePeriod")period: Int?,
        @Query("page")page: Int,
        @Header("Authorization") accessToken: String?,
        @Header("SMS-Locale") lang:String?,
        @Header("Accept") accept: String?): Observable<Response<AttandanceTeacherResponse>>

    /**
     * Posts class, date and subject as form fields; the result is parsed as PeriodResponse.
     */
    @FormUrlEncoded
    @POST("teacher/subject/periods")
    fun getTeacherClassPeriods(
        @Field("class")classId: Long?,
        @Field("periodDate")date: String?,
        @Field("subject")subjectId: Long?,
        @Header("Authorization") accessToken: String?,
        @Header("SMS-Locale") lang:String?,
        @Header("Accept") accept: String?): Observable<Response<PeriodResponse>>


    /**
     * Sends the attendance request as a serialized body; a null request makes Retrofit throw.
     */
    @POST("teacher/attendance")
    fun editTeacherAttendance(
        @Body request: AttendanceRequest?,
        @Header("Authorization") accessToken: String?,
        @Header("SMS-Locale") lang:String?,
        @Header("Accept") accept: String?): Observable<Response<StatusMsgResponse>>

    /**
     * Paged assessment list filtered by subject, class and group, each dropped when null.
     */
    @GET("teacher/assessment")
    fun getTeacherAssessments(
        @Query("subject") subjectId: Long?,
        @Query("class") classId: Long?,
        @Query("studentsGroup") groupId: Long?,
        @Query("page")page: Int,
        @Header("Authorization") accessToken: String?,
        @Header("SMS-Locale") lang:String?,
        @Header("Accept") accept: String?): Observable<Response<AssessmentsTeacherResponse>>

    /**
     * Same fields as addTeacherAssessments plus the id in the path and the _method override.
     */
    @FormUrlEncoded
    @POST("teacher/assessment/{Id}")
    fun editTeacherAssessments(
        @Path("Id") id: Long?,
        @Field("subject") subjectId:Long?,
        @Field("class") classId:Long?,
        @Field("studentsGroup") groupId:Long?,
        @Field("period_id") period_id:Int?,
        @Field("title") title:String?,
        @Field("type") type:Int?,
        @Field("date") date:String?,
        @Field("_method") method:String?,
        @Header("Authorization") accessToken: String?,
        @Header("SMS-Locale") lang:String?,
        @Header("Accept") accept: String?): Observable<Response<StatusMsgResponse>>

    /**
     * Each null field is dropped from the body; type and period_id are written as decimal text.
     */
    @FormUrlEncoded
    @POST("teacher/assessment")
    fun addTeacherAssessments(
        @Field("subject") subjectId:Long?,
        @Field("class") classId:Long?,
        @Field("studentsGroup") groupId:Long?,
        @Field("period_id") period_id:Int?,
        @Field("title") title:String?,
        @Field("type") type:Int?,
        @Field("date") date:String?,
        @Header("Authorization") accessToken: String?,
        @Header("SMS-Locale") lang:String?,
        @Header("Accept") accept: String?): Observable<Response<StatusMsgResponse>>

    /**
     * A real DELETE on the assessment id in the path.
     */
    @DELETE("teacher/assessment/{Id}")
    fun deleteTeacherAssessments(
        @Path("Id") id: Long?,
        @Header("Authorization") accessToken: String?,
        @Header("SMS-Locale") lang:String?,
        @Header("Accept") accept: String?): Observable<Response<StatusMsgResponse>>

    /**
     * Unpaged grade listing filtered by subject, class and group.
     */
    @GET("teacher/grades")
    fun getTeacherGrades(
        @Query("subject") subjectId: Long?,
        @Query("class") classId: Long?,
        @Query("studentsGroup") groupId: Long?,
        @Header("Authorization") accessToken: String?,
        @Header("SMS-Locale") lang:String?,
        @Header("Accept") accept: String?): Observable<Response<GradesTeacherResponse>>

    /**
     * The Float grade is written as text, e.g. 8.5f becomes 8.5; the result is parsed as
     * AddGradeResponse.
     */
    @FormUrlEncoded
    @POST("teacher/grades")
    fun addTeacherGrades(
        @Field("student_id")student_id: Long?,
        @Field("column_id")column_id: Long?,
        @Field("marking_period_id")marking_period_id: Long?,
        @Field("grade_book_id")grade_book_id: Long?,
        @Field("grade")grade: Float?,
        @Header("Authorization") accessToken: String?,
        @Header("SMS-Locale") lang:String?,
        @Header("Accept") accept: String?): Observable<Response<AddGradeResponse>>


    /**
     * The parameter named date carries the numeric value field, not a date.
     */
    @FormUrlEncoded
    @POST("teacher/update/grades")
    fun editTeacherGrades(
        @Field("grade_book_student_id") grade_book_student_id:Long?,
        @Field("column_id") column_id:Long?,
        @Field("grade_id")grade_id:Long?,
        @Field("value")date: Float?,
        @Header("Authorization") accessToken:String?,
        @Header("SMS-Locale") lang:String?,
        @Header("Accept")accept: String?
    ): Observable<Response<StatusMsgResponse>>



    /**
     * Date range and ordering are optional query parameters dropped when null, while page is
     * always sent.
     */
    @GET("teacher/individual-meeting")
    fun getTeacherIndividualMeeting(
        @Query("teacher") teacherId: Long?,
        @Query("dateFrom") fromDate: String?,
        @Query("dateTo") toDate: String?,
        @Query("order") order: String?,
        @Query("orderDir") orderDir: String?,
        @Query("page") page: Int,
        @Header("Authorization") accessToken: String?,
        @Header("SMS-Locale") lang:String?,
        @Header("Accept") accept: String?): Observable<Response<IndividualMeetingTeacherResponse>>

    /**
     * Sends the meeting request as a serialized body; a null request makes Retrofit throw.
     */
    @POST("teacher/individual-meeting")
    fun addIndividualMeeting(
        @Body request: AddIndividualMeetingRequest?,
        @Header("Authorization") accessToken: String?,
        @Header("SMS-Locale") lang:String?,
        @Header("Accept") accept: String?): Observable<Response<StatusMsgResponse>>

    /**
     * Paged extra resource list filtered by subject, class and group.
     */
    @GET("teacher/extra-resources")
    fun getTeacherExtraResources(
        @Query("subject") subjectId: Long?,
        @Query("class") classId: Long?,
        @Query("studentsGroup") groupId: Long?,
        @Query("page")page: Int,
        @Header("Authorization") accessToken: String?,
        @Header("SMS-Locale") lang:String?,
        @Header("Accept") accept: String?): Observable<Response<ExtraResourcesTeacherResponse>>

    /**
     * Uploads one attachment and returns it as an Attachment; the add and edit methods take
     * attachments as lists of Long ids.
     */
    @Multipart
    @POST("extra-resources/upload-attachments")
    fun uploadExtraResourcesAttachment(
        @Part attachment: MultipartBody.Part?,
        @Header("Authorization") accessToken: String?,
        @Header("SMS-Locale")lang: String?,
        @Header("Accept") accept: String?): Observable<Response<Attachment>>

    /**
     * Same shape as uploadExtraResourcesAttachment on the videos path.
     */
    @Multipart
    @POST("extra-resources/upload-attachments-videos")
    fun uploadExtraResourcesVideos(
        @Part attachment: MultipartBody.Part?,
        @Header("Authorization") accessToken: String?,
        @Header("SMS-Locale")lang: String?,
        @Header("Accept") accept: String?): Observable<Response<Attachment>>

    /**
     * The three list fields repeat once per element, e.g. students [7, 8] becomes two students[]
     * pairs, and a null list adds nothing.
     */
    @FormUrlEncoded
    @POST("teacher/extra-resources")
    fun addTeacherExtraResources(
        @Field("subject") subjectId: Long?,
        @Field("class") classId: Long?,
        @Field("studentsGroup") groupId: Long?,
        @Field("period_id") period_id: Int?,
        @Field("send_to") send_to: Int?,
        @Field("hyper_link") link: String?,
        @Field("note") note: String?,
        @Field("students[]") students: List<Long>?,
        @Field("attachments[]") attachments: List<Long>?,
        @Field("videos[]") videos: List<Long>?,
        @Header("Authorization") accessToken: String?,
        @Header("SMS-Locale") lang: String?,
        @Header("Accept") accept: String?): Observable<Response<StatusMsgResponse>>

    /**
     * Same fields as addTeacherExtraResources plus the id in the path and the _method override.
     */
    @FormUrlEncoded
    @POST("teacher/extra-resources/{Id}")
    fun editTeacherExtraResources(
        @Path("Id") id: Long?,
        @Field("subject") subjectId: Long?,
        @Field("class") classId: Long?,
        @Field("studentsGroup") groupId: Long?,
        @Field("period_id") period_id: Int?,
        @Field("send_to") send_to: Int?,
        @Field("hyper_link") link: String?,
        @Field("note") note: String?,
        @Field("students[]") students: List<Long>?,
        @Field("attachments[]") attachments: List<Long>?,
        @Field("videos[]") videos: List<Long>?,
        @Field("_method") method: String?,
        @Header("Authorization") accessToken: String?,
        @Header("SMS-Locale") lang: String?,
        @Header("Accept") accept: String?): Observable<Response<StatusMsgResponse>>

    /**
     * A real DELETE on the resource id in the path.
     */
    @DELETE("teacher/extra-resources/{Id}")
    fun deleteTeacherExtraResources(@Path("Id") id: Long?,
                                    @Header("Authorization") accessToken: String?,
                                    @Header("SMS-Locale") lang:String?,
                                    @Header("Accept") accept: String?): Observable<Response<StatusMsgResponse>>

    /**
     * Callers that omit the trailing arguments get the embed list, publish_date ordering and DESC
     * direction filled in by the Kotlin defaults, while keyword defaults to null and is then left
     * out of the URL.
     */
    @GET("teacher/homework")
    fun getTeacherHomework(
        @Query("subject") subjectId: Long?,
        @Query("class") classId: Long?,
        @Query("studentsGroup") groupId: Long?,
        @Query("date") date: String?,
        @Query("page")page: Int,
        @Header("Authorization") accessToken: String?,
        @Header("SMS-Locale") lang:String?,
        @Header("Accept") accept: String?,
        @Query ("embed") embed: String?="attachments,subject,class,studentsGroup,students",
        @Query ("order") order: String?="publish_date",
        @Query ("orderDir") orderDir: String?="DESC",
        @Query ("keyword") keyword: String?=null
    ): Observable<Response<HomeworkTeacherResponse>>

    /**
     * One homework item by id; declared nullable, but a null id makes Retrofit throw.
     */
    @GET("homework-details/{Id}")
    fun detailsTeacherHomework(@Path("Id") id: Long?,
                               @Header("Authorization") accessToken: String?,
                               @Header("SMS-Locale") lang:String?,
                               @Header("Accept") accept: String?): Observable<Response<HomeworkDetailsTeacherResponse>>

    /**
     * Teacher upload of a single homework attachment.
     */
    @Multipart
    @POST("homework/upload-attachments")
    fun uploadHomeworkAttachment(
        @Part attachment: MultipartBody.Part?,
        @Header("Authorization") accessToken: String?,
        @Header("SMS-Locale")lang: String?,
        @Header("Accept") accept: String?): Observable<Response<Attachment>>

    /**
     * The homework id is sent as a part named plan_id, encoded by the configured converter.
     */
    @Multipart
    @POST("upload-student-attachments")
    fun uploadHomeworkFile(
        @Part("plan_id") homeworkId: Long,
        @Part attachment: MultipartBody.Part?,
        @Header("Authorization") accessToken:String?,
        @Header("SMS-Locale")lang:String?,
        @Header("Accept")accept: String?): Observable<Response<Attachment>>

    /**
     * Takes a classes[] list, while editTeacherHomework takes one class id. Dates and times are
     * separate text fields sent as given.
     */
    @FormUrlEncoded
    @POST("teacher/new-store-homework")
    fun addTeacherHomework(
        @Field("title") title: String?,
        @Field("send_to") send_to: Int?,
        @Field("students[]") students: List<Long>?,
        @Field("subject") subjectId: Long?,
        @Field("classes[]") classes: List<Long>?,
        @Field("publish_date") publish_date: String?,
        @Field("closing_date") closing_date: String?,
        @Field("submission_date") submission_date: String?,
        @Field("publish_time") publish_time: String?,
        @Field("closing_time") closing_time: String?,
        @Field("submission_time") submission_time: String?,
        @Field("hyper_link") link: String?,
        @Field("note") note: String?,
        @Field("correction") correction: Int?,
        @Field("degree") degree: String?,
        @Field("type") type: Int?,
        @Field("attachments[]") attachments: List<Long>?,
        @Header("Authorization") accessToken: String?,
        @Header("SMS-Locale") lang: String?,
        @Header("Accept") accept: String?): Observable<Response<StatusMsgResponse>>

    /**
     * Same fields as addTeacherHomework, except class is a single id, plus the path id and the
     * _method override.
     */
    @FormUrlEncoded
    @POST("teacher/homework/{Id}")
    fun editTeacherHomework(
        @Path("Id") id: Long?,
        @Field("title") title: String?,
        @Field("send_to") send_to: Int?,
        @Field("students[]") students: List<Long>?,
        @Field("subject") subjectId: Long?,
        @Field("class") classId: Long?,
        @Field("publish_date") publish_date: String?,
        @Field("closing_date") closing_date: String?,
        @Field("submission_date") submission_date: String?,
        @Field("publish_time") publish_time: String?,
        @Field("closing_time") closing_time: String?,
        @Field("submission_time") submission_time: String?,
        @Field("hyper_link") link: String?,
        @Field("note") note: String?,
        @Field("correction") correction: Int?,
        @Field("degree") degree: String?,
        @Field("type") type: Int?,
        @Field("attachments[]") attachments: List<Long>?,
        @Field("_method") method: String?,
        @Header("Authorization") accessToken: String?,
        @Header("SMS-Locale") lang: String?,
        @Header("Accept") accept: String?): Observable<Response<StatusMsgResponse>>

    /**
     * Degree, grade and note are sent as text for the correction addressed by the path id.
     */
    @FormUrlEncoded
    @POST("homework-correction/{Id}")
    fun addCorrection(@Path("Id") id: Long?,
                       @Field("degree") degree: String?,
                       @Field("grade") grade: String?,
                       @Field("note") note: String?,
                       @Header("Authorization") accessToken: String?,
                       @Header("SMS-Locale") lang: String?,
                       @Header("Accept") accept: String?): Observable<Response<StatusMsgResponse>>

    /**
     * A real DELETE on the homework id in the path.
     */
    @DELETE("teacher/homework/{Id}")
    fun deleteTeacherHomework(@Path("Id") id: Long?,
                               @Header("Authorization") accessToken: String?,
                               @Header("SMS-Locale") lang:String?,
                               @Header("Accept") accept: String?): Observable<Response<StatusMsgResponse>>

    /**
     * Omitted trailing arguments default to no keyword, ordering by date_at and DESC direction; a
     * null keyword is left out of the URL.
     */
    @GET("teacher/merits")
    fun getTeacherMerits(
        @Query("class") classId: Long?,
        @Query("studentsGroup") groupId: Long?,
        @Query("page")page: Int,
        @Header("Authorization") accessToken: String?,
        @Header("SMS-Locale") lang:String?,
        @Header("Accept") accept: String?,
        @Query ("keyword") keyword: String?=null,
        @Query ("order") order: String?="date_at",
        @Query ("orderDir") orderDir: String?="DESC"
    ): Observable<Response<MeritsTeacherResponse>>

    /**
     * Paged reasons filtered by an optional type.
     */
    @GET("merit-reason")
    fun getTeacherMeritsReasons(
        @Query("type") type: Int?,
        @Query("page")page: Int,
        @Header("Authorization") accessToken: String?,
        @Header("SMS-Locale") lang:String?,
        @Header("Accept") accept: String?): Observable<Response<MeritsReasonsResponse>>

    /**
     * ref_ids[] repeats once per id, so a single call can target several ids; getTeacherMerits
     * lists the results.
     */
    @FormUrlEncoded
    @POST("teacher/new-store-merit")
    fun addTeacherMerit(
        @Field("class") classId: Long?,
        @Field("studentsGroup") groupId: Long?,
        @Field("ref") ref: String?,
        @Field("ref_ids[]") refIds: MutableList<Long>?,
        @Field("merit") merit: String?,
        @Field("reason") reason: Long?,
        @Field("date_at") date: String?,
        @Header("Authorization") accessToken: String?,
        @Header("SMS-Locale") lang: String?,
        @Header("Accept") accept: String?): Observable<Response<StatusMsgResponse>>

    /**
     * Edits one merit, so it takes a single ref_id instead of a list, plus the _method override.
     */
    @FormUrlEncoded
    @POST("teacher/merits/{Id}")
    fun editTeacherMerit(
        @Path("Id") id: Long?,
        @Field("class") classId: Long?,
        @Field("studentsGroup") groupId: Long?,
        @Field("ref") ref: String?,
        @Field("ref_id") ref_id: Long?,
        @Field("merit") merit: String?,
        @Field("reason") reason: Long?,
        @Field("date_at") date: String?,
        @Field("_method") method:String?,
        @Header("Authorization") accessToken: String?,
        @Header("SMS-Locale") lang: String?,
        @Header("Accept") accept: String?): Observable<Response<StatusMsgResponse>>

    /**
     * Parsed as Response of Void, so the body is discarded and only the status code can be read.
     */
    @DELETE("teacher/merits/{Id}")
    fun deleteTeacherMerits(@Path("Id") id: Long?,
                             @Header("Authorization") accessToken: String?,
                             @Header("SMS-Locale") lang:String?,
                             @Header("Accept") accept: String?): Observable<Response<Void>>

    /**
     * Optional date bounds are dropped when null, while page is always sent.
     */
    @GET("teacher/pickup-requests")
    fun getTeacherPickupRequests(
        @Query("fromDate") fromDate: String?,
        @Query("toDate") toDate: String?,
        @Query("page")page: Int,
        @Header("Authorization") accessToken: String?,
        @Header("SMS-Locale") lang:String?,
        @Header("Accept") accept: String?): Observable<Response<PickupRequestsResponse>>

    /**
     * A plain POST carrying only the admin note, with no _method field.
     */
    @FormUrlEncoded
    @POST("teacher/pickup-requests/{Id}")
    fun addPickupRequestNote(@Path("Id") id: Long?,
                             @Field("admin_note") note:String?,
                              @Header("Authorization") accessToken: String?,
                              @Header("SMS-Locale") lang:String?,
                              @Header("Accept")
                              accept: String?): Observable<Response<StatusMsgResponse>>


    /**
     * Omitted trailing arguments default to ordering by date in DESC direction; the class id goes
     * in the classes query parameter.
     */
    @GET("teacher/lesson-plans")
    fun getTeacherPlans(
        @Query("subject") subjectId: Long?,
        @Query("classes") classId: Long?,
        @Query("studentsGroup") groupId: Long?,
        @Header("Authorization") accessToken: String?,
        @Header("SMS-Locale") lang:String?,
        @Header("Accept") accept: String?,
        @Query ("order") order: String?="date",
        @Query ("orderDir") orderDir: String?="DESC"): Observable<Response<PlansResponse>>

    /**
     * Sends the plan as a serialized body; a null request makes Retrofit throw.
     */
    @POST("teacher/lesson-plans")
    fun addTeacherPlan(
        @Body request: AddPlanRequest?,
        @Header("Authorization") accessToken: String?,
        @Header("SMS-Locale") lang: String?,
        @Header("Accept") accept: String?): Observable<Response<StatusMsgResponse>>

    /**
     * Sends the same request type as addTeacherPlan, with planId as a non-null path value and no
     * _method field.
     */
    @POST("teacher/lesson-plans/{planId}")
    fun editTeacherPlan(
        @Path("planId") planId: Long,
        @Body request: AddPlanRequest?,
        @Header("Authorization") accessToken: String?,
        @Header("SMS-Locale") lang: String?,
        @Header("Accept") accept: String?): Observable<Response<StatusMsgResponse>>


    /**
     * A real DELETE on the plan id in the path.
     */
    @DELETE("teacher/lesson-plans/{planId}")
    fun deleteTeacherPlans(@Path("planId") planId: Long?,
                             @Header("Authorization") accessToken: String?,
                             @Header("SMS-Locale") lang:String?,
                             @Header("Accept") accept: String?): Observable<Response<StatusMsgResponse>>

    /**
     * Uploads one plan attachment and returns it as an Attachment.
     */
    @Multipart
    @POST("lesson-plans/upload-attachments")
    fun uploadPlanAttachment(
                                @Part attachment: MultipartBody.Part?,
                                @Header("Authorization") accessToken: String?,
                                @Header("SMS-Locale") lang: String?,
                                @Header("Accept") accept: String?): Observable<Response<Attachment>>

    /**
     * Same shape as uploadPlanAttachment on the videos path.
     */
    @Multipart
    @POST("lesson-plans/upload-attachments-videos")
    fun uploadPlanVideos(
                                @Part attachment: MultipartBody.Part?,
                                @Header("Authorization") accessToken: String?,
                                @Header("SMS-Locale") lang: String?,
                                @Header("Accept") accept: String?): Observable<Response<Attachment>>


    /**
     * Name and date bounds are optional query parameters, while page is always sent.
     */
    @GET("teacher/trips")
    fun getTeacherTrips(@Query("user") user:Long?,
            @Query("name")name:String?,
            @Query("fromDate")fromDate: String?,
            @Query("toDate")toDate: String?,
            @Query("page")page: Int,
            @Header("Authorization") accessToken: String?,
            @Header("SMS-Locale") lang: String?,
            @Header("Accept") accept: String?): Observable<Response<TripsResponse>>

    /**
     * Counts and fees are sent as text, not numbers; the yearLevels[], teachers[] and
     * deletedStudents[] lists each repeat once per element.
     */
    @FormUrlEncoded
    @POST("teacher/trips")
    fun addTrip(
                @Field("trip_name") trip_name: String?,
                @Field("stage") stage: Long?,
                @Field("yearLevels[]") yearLevels: List<Long>?,
                @Field("teachers[]") teachers: List<Long>?,
                @Field("max_num_of_student") max_num_of_student: String?,
                @Field("trip_fee_per_student") trip_fee_per_student: String?,
                @Field("return_date") return_date: String?,
                @Field("going_date") going_date: String?,
                @Field("return_time") return_time: String?,
                @Field("going_time") going_time: String?,
                @Field("places") places: String?,
                @Field("description") description: String?,
                @Field("deletedStudents[]") deletedStudents: List<Long>?,
                @Header("Authorization") accessToken: String?,
                @Header("SMS-Locale") lang: String?,
                @Header("Accept") accept: String?): Observable<Response<StatusMsgResponse>>

    /**
     * Same fields as addTrip plus the trip id in the path and the _method override.
     */
    @FormUrlEncoded
    @POST("teacher/trips/{id}")
    fun editTrip(@Path("id") id:Long?,
                  @Field("trip_name") trip_name: String?,
                 @Field("stage") stage: Long?,
                 @Field("yearLevels[]") yearLevels: List<Long>?,
                 @Field("teachers[]") teachers: List<Long>?,
                 @Field("max_num_of_student") max_num_of_student: String?,
                 @Field("trip_fee_per_student") trip_fee_per_student: String?,
                 @Field("return_date") return_date: String?,
                 @Field("going_date") going_date: String?,
                 @Field("return_time") return_time: String?,
                 @Field("going_time") going_time: String?,
                 @Field("places") places: String?,
                 @Field("description") description: String?,
                 @Field("deletedStudents[]") deletedStudents: List<Long>?,
                 @Field("_method") method:String?,
                 @Header("Authorization") accessToken: String?,
                 @Header("SMS-Locale") lang: String?,
                 @Header("Accept") accept: String?): Observable<Response<StatusMsgResponse>>

}
