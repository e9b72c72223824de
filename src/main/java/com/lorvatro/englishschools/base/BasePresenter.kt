/*
 * Gives every presenter a shared base that holds its view and fills the presenter's injected
 * fields from a Dagger component while the object is being constructed. Construction builds a
 * PresenterInjector from the view and the ContextModule and MainNetworkModule instances. The init
 * block then dispatches on the runtime class, so the component's member-injection method for that
 * exact presenter type runs. Because all of this happens inside the base constructor, injected
 * fields are set before any subclass property initializer or init block executes. Subclasses
 * override the empty view-lifecycle hooks only where they need them.
 */
package com.lorvatro.englishschools.base

import com.lorvatro.englishschools.injection.component.DaggerPresenterInjector
import com.lorvatro.englishschools.injection.component.PresenterInjector
import com.lorvatro.englishschools.injection.module.ContextModule
import com.lorvatro.englishschools.injection.module.MainNetworkModule
import com.lorvatro.englishschools.ui.home.HomePresenter
import com.lorvatro.englishschools.ui.home.admission.online_admission.notLogin.AdmissionNotLoginPresenter
import com.lorvatro.englishschools.ui.home.admission.online_admission.notLogin.not_existing_parent.AdmissionNotExistingParentPresenter
import com.lorvatro.englishschools.ui.home.admission.online_admission.notLogin.not_existing_parent.register_admission.RegisterAdmissionPresenter
import com.lorvatro.englishschools.ui.home.admission.online_admission.old.OnlineAdmission1Presenter
import com.lorvatro.englishschools.ui.home.admission.online_admission.papers.AdmissionPapersPresenter
import com.lorvatro.englishschools.ui.home.admission.online_admission.steps.AdmissionStepsPresenter
import com.lorvatro.englishschools.ui.home.admission.questions_answers.QuestionsAnswersPresenter
import com.lorvatro.englishschools.ui.home.admission.requests.AdmissionRequestsPresenter
import com.lorvatro.englishschools.ui.home.announcement.AnnouncementPresenter
import com.lorvatro.englishschools.ui.home.events_calendar.EventsCalendarPresenter
import com.lorvatro.englishschools.ui.home.notification.NotificationsPresenter
import com.lorvatro.englishschools.ui.home.parent_message.ParentMessagePresenter
import com.lorvatro.englishschools.ui.home.school.about.AboutPresenter
import com.lorvatro.englishschools.ui.home.school.activities.ActivitiesPresenter
import com.lorvatro.englishschools.ui.home.school.ads.AdsPresenter
import com.lorvatro.englishschools.ui.home.school.choose_school.ChooseSchoolPresenter
import com.lorvatro.englishschools.ui.home.school.creators.CreatorDetailsPresenter
import com.lorvatro.englishschools.ui.home.school.creators.CreatorsPresenter
import com.lorvatro.englishschools.ui.home.school.details.DetailsPresenter
import com.lorvatro.englishschools.ui.home.school.details.cv.ApplyCVPresenter
import com.lorvatro.englishschools.ui.home.school.news.NewsPresenter
import com.lorvatro.englishschools.ui.home.school.photo_albums.PhotoAlbumsPresenter
import com.lorvatro.englishschools.ui.home.school.photo_albums.album_photos.AlbumPhotosPresenter
import com.lorvatro.englishschools.ui.home.school_management.assessments.AssessmentsPresenter
import com.lorvatro.englishschools.ui.home.school_management.assignments.AssignmentsPresenter
import com.lorvatro.englishschools.ui.home.school_management.attendance.AttendancePresenter
import com.lorvatro.englishschools.ui.home.school_management.contact_staff.chat_inbox.chat.ChatPresenter
import com.lorvatro.englishschools.ui.home.school_management.contact_staff.chat_inbox.teachers_list.TeachersListPresenter
import com.lorvatro.englishschools.ui.home.school_management.contact_staff.send_complaint.SendComplaintPresenter
import com.lorvatro.englishschools.ui.home.school_management.contact_staff.teacher_inbox.parents_list.ParentsListPresenter
import com.lorvatro.englishschools.ui.home.school_management.disciplines.DisciplinesPresenter
import com.lorvatro.englishschools.ui.home.school_management.exams.ExamsPresenter
import com.lorvatro.englishschools.ui.home.school_management.extra_resources.ExtraResourcesPresenter
import com.lorvatro.englishschools.ui.home.school_management.grade_book.GradeBookPresenter
import com.lorvatro.englishschools.ui.home.school_management.grades.GradesPresenter
import com.lorvatro.englishschools.ui.home.school_management.home_work.HomeWorkPresenter
import com.lorvatro.englishschools.ui.home.school_management.lesson_plan.LessonPlanPresenter
import com.lorvatro.englishschools.ui.home.school_management.merit.MeritsPresenter
import com.lorvatro.englishschools.ui.home.school_management.parent_meeting.ParentMeetingPresenter
import com.lorvatro.englishschools.ui.home.school_management.parent_meeting.group.GroupTeacherMeetingPresenter
import com.lorvatro.englishschools.ui.home.school_management.report_card.ReportCardPresenter
import com.lorvatro.englishschools.ui.home.school_management.reports.ReportsPresenter
import com.lorvatro.englishschools.ui.home.school_management.school_announcements.SchoolAnnouncementsPresenter
import com.lorvatro.englishschools.ui.home.school_management.trips.TripsPresenter
import com.lorvatro.englishschools.ui.home.school_management.weekly_plan.WeeklyPlanPresenter
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.attendance.AttendanceTeacherPresenter
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.goup_meeting.GroupMeetingTeacherPresenter
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.grades.GradeBookTeacherPresenter
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.incident.IncidentsTeacherPresenter
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.incident.add_incident.AddIncidentPresenter
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.individual_meeting.IndividualMeetingTeacherPresenter
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.individual_meeting.add_individual_meeting.AddIndividualMeetingPresenter
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.assessments.AssessmentsTeacherPresenter
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.assessments.add_assessment.AddAssessmentPresenter
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.extra_resources.ExtraResourcesTeacherPresenter
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.extra_resources.add_extra_resources.AddExtraResourcesPresenter
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.homework.HomeworkTeacherPresenter
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.homework.add_homework.AddHomeworkPresenter
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.homework.details.HomeworkDetailsTeacherPresenter
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.plans.PlansPresenter
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.plans.add_plan.AddPlanPresenter
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.merits.MeritsTeacherPresenter
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.merits.add_merit.AddMeritPresenter
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.pickup_requests.PickupRequestsPresenter
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.trips.TripsTeacherPresenter
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.trips.add_trip.AddTripPresenter
import com.lorvatro.englishschools.ui.home.school_management_teacher.timetable.TimeTablePresenter
import com.lorvatro.englishschools.ui.home.settings.contact_us.ContactUsPresenter
import com.lorvatro.englishschools.ui.home.settings.contact_us.terms_conditions.TermsConditionsPresenter
import com.lorvatro.englishschools.ui.splash.SplashPresenter
import com.lorvatro.englishschools.ui.user.change_email.ChangeEmailPresenter
import com.lorvatro.englishschools.ui.user.change_password.ChangePasswordPresenter
import com.lorvatro.englishschools.ui.user.forget_password.ForgetPasswordPresenter
import com.lorvatro.englishschools.ui.user.login.LoginPresenter
import com.lorvatro.englishschools.ui.user.login.profile.ProfilePresenter

/**
 * Takes the view as a constructor argument so it already exists when the injector below is built.
 * The JvmName annotation renames the generated property getter to getBaseView. Without it, the
 * default getter would be named getView, which has the same JVM signature as the explicit getView
 * function, and the class would not compile.
 */
abstract class BasePresenter<V : BaseView>(@get:JvmName("getBaseView") protected val view: V){

    /**
     * Returns the same object as the view property, because both names read one backing field, so
     * subclasses may use either form.
     */
    protected fun getView(): V = view

    /**
     * Built once per presenter instance, so each presenter gets its own component bound to its own
     * view. Property initializers and init blocks run in declaration order, so this must stay
     * above the init block. If it were moved below it, inject() would see the field still null and
     * fail with a NullPointerException.
     */
    private val injector: PresenterInjector = DaggerPresenterInjector
            .builder()
            .baseView(view)
            .contextModule(ContextModule)
            .networkModule(MainNetworkModule)
            .build()

    /**
     * Runs during the base constructor, before the subclass constructor body and its property
     * initializers. If an injected property in a subclass also had an initializer, that
     * initializer would run afterwards and overwrite the injected value. Injected fields therefore
     * need to be declared without initializers, for example as lateinit.
     */
    init {
        // Injecting eagerly here, not on first use, means subclass initializers and init blocks
        // that read injected values already find them populated.
        inject()
    }

    /**
     * Dagger member-injection methods take the concrete class as their parameter, so the call
     * cannot be made with the BasePresenter type. Each branch smart-casts this to one presenter
     * class, which lets the matching inject overload on PresenterInjector be chosen.
     */
    private fun inject() {
        // Branches are tried top to bottom, and only the first matching class is injected. The
        // when is a statement with no else branch, so an unlisted presenter class matches nothing
        // and construction finishes without any error, leaving its fields uninjected. Any lateinit
        // injected field of such a presenter then throws when it is first read. Adding a presenter
        // therefore needs both a branch here and an inject method for that class on
        // PresenterInjector.
        when(this) {
            is LoginPresenter -> injector.inject(this)
            is SplashPresenter -> injector.inject(this)
            is ForgetPasswordPresenter -> injector.inject(this)
            is ChooseSchoolPresenter -> injector.inject(this)
            is GradesPresenter -> injector.inject(this)
            is ExamsPresenter -> injector.inject(this)
            is GradeBookPresenter -> injector.inject(this)
            is LessonPlanPresenter -> injector.inject(this)
            is AttendancePresenter -> injector.inject(this)
            is AssignmentsPresenter -> injector.inject(this)
            is DisciplinesPresenter -> injector.inject(this)
            is ReportsPresenter -> injector.inject(this)
            is OnlineAdmission1Presenter -> injector.inject(this)
            is AdmissionPapersPresenter -> injector.inject(this)
            is TripsPresenter -> injector.inject(this)
            is SchoolAnnouncementsPresenter -> injector.inject(this)
            is MeritsPresenter -> injector.inject(this)
            is AdmissionRequestsPresenter -> injector.inject(this)
            is NotificationsPresenter -> injector.inject(this)
            is TimeTablePresenter -> injector.inject(this)
            is ParentsListPresenter -> injector.inject(this)
            is ChatPresenter ->injector.inject(this)
            is PlansPresenter -> injector.inject(this)
            is AttendanceTeacherPresenter -> injector.inject(this)
            is HomeworkTeacherPresenter -> injector.inject(this)
            is HomeworkDetailsTeacherPresenter -> injector.inject(this)
            is AssessmentsTeacherPresenter -> injector.inject(this)
            is ExtraResourcesTeacherPresenter -> injector.inject(this)
            is MeritsTeacherPresenter -> injector.inject(this)
            is GradeBookTeacherPresenter -> injector.inject(this)
            is AddPlanPresenter -> injector.inject(this)
            is AddHomeworkPresenter -> injector.inject(this)
            is AddAssessmentPresenter -> injector.inject(this)
            is AddMeritPresenter -> injector.inject(this)
            is AddExtraResourcesPresenter -> injector.inject(this)
            is ProfilePresenter -> injector.inject(this)
            is ApplyCVPresenter -> injector.inject(this)
            is SendComplaintPresenter -> injector.inject(this)
            is ExtraResourcesPresenter -> injector.inject(this)
            is AssessmentsPresenter -> injector.inject(this)
            is HomeWorkPresenter -> injector.inject(this)
            is ChangePasswordPresenter -> injector.inject(this)
            is ParentMeetingPresenter -> injector.inject(this)
            is GroupTeacherMeetingPresenter -> injector.inject(this)
            is TeachersListPresenter -> injector.inject(this)
            is AdmissionNotLoginPresenter -> injector.inject(this)
            is AdmissionStepsPresenter -> injector.inject(this)
            is AdmissionNotExistingParentPresenter -> injector.inject(this)
            is RegisterAdmissionPresenter -> injector.inject(this)
            is WeeklyPlanPresenter -> injector.inject(this)
            is PickupRequestsPresenter -> injector.inject(this)
            is HomePresenter -> injector.inject(this)
            is IndividualMeetingTeacherPresenter -> injector.inject(this)
            is TripsTeacherPresenter -> injector.inject(this)
            is GroupMeetingTeacherPresenter -> injector.inject(this)
            is IncidentsTeacherPresenter -> injector.inject(this)
            is AddIncidentPresenter -> injector.inject(this)
            is AddTripPresenter -> injector.inject(this)
            is AddIndividualMeetingPresenter -> injector.inject(this)
            is PhotoAlbumsPresenter -> injector.inject(this)
            is AlbumPhotosPresenter -> injector.inject(this)
            is NewsPresenter-> injector.inject(this)
            is ActivitiesPresenter -> injector.inject(this)
            is AdsPresenter -> injector.inject(this)
            is AboutPresenter -> injector.inject(this)
            is DetailsPresenter -> injector.inject(this)
            is QuestionsAnswersPresenter -> injector.inject(this)
            is AnnouncementPresenter ->injector.inject(this)
            is EventsCalendarPresenter ->injector.inject(this)
            is ContactUsPresenter ->injector.inject(this)
            is TermsConditionsPresenter ->injector.inject(this)
            is CreatorsPresenter->injector.inject(this)
            is CreatorDetailsPresenter ->injector.inject(this)
            is ParentMessagePresenter ->injector.inject(this)
            is ChangeEmailPresenter -> injector.inject(this)
            is ReportCardPresenter -> injector.inject(this)
        }
    }

    /**
     * Empty by default, so a subclass overrides it only when it has work to start once its view
     * exists. This base class calls neither hook itself.
     */
    open fun onViewCreated(){

    }

    /**
     * The counterpart of onViewCreated, and likewise a no-op here. A subclass that starts work in
     * onViewCreated can stop or release it in this override.
     */
    open fun onViewDestroyed(){

    }


}
