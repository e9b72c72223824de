/*
 * Declares the Dagger component that supplies dependencies to the app's screen presenters. Dagger
 * generates an implementation of PresenterInjector at build time. A caller obtains it through the
 * nested Builder, handing over a BaseView and, when needed, the two module instances, and then
 * calls build(). The built component is given each presenter through one of the inject overloads,
 * which fills that presenter's @Inject members from bindings in ContextModule, MainNetworkModule
 * and the bound view. Presenters share objects only through the @Singleton-scoped bindings held by
 * one component instance, so the order is build first, then inject, and sharing depends on reusing
 * the same built component.
 */
package com.lorvatro.englishschools.injection.component

import com.lorvatro.englishschools.base.BaseView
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

import dagger.BindsInstance
import dagger.Component

import javax.inject.Singleton

@Singleton
@Component(modules = [ContextModule::class, MainNetworkModule::class])
interface PresenterInjector {
    fun inject(homePresenter: HomePresenter?)
    fun inject(admissionNotLoginPresenter: AdmissionNotLoginPresenter?)
    fun inject(admissionNotExistingParentPresenter: AdmissionNotExistingParentPresenter?)
    fun inject(registerAdmissionPresenter: RegisterAdmissionPresenter?)
    /**
     * Dagger tells overloads apart only by parameter type, so parameter names here have no effect
     * on which members are injected or from which bindings.
     */
    fun inject(onlineAdmissionPresenter: OnlineAdmission1Presenter?)
    fun inject(admissionPapersPresenter: AdmissionPapersPresenter?)
    fun inject(admissionStepsPresenter: AdmissionStepsPresenter?)
    fun inject(questionsAnswersPresenter: QuestionsAnswersPresenter?)
    fun inject(admissionRequestsPresenter: AdmissionRequestsPresenter?)
    fun inject(announcementPresenter: AnnouncementPresenter?)
    fun inject(eventsCalendarPresenter: EventsCalendarPresenter?)
    fun inject(notificationsPresenter: NotificationsPresenter?)
    fun inject(parentMessagePresenter: ParentMessagePresenter?)
    fun inject(aboutPresenter: AboutPresenter?)
    fun inject(activitiesPresenter: ActivitiesPresenter?)
    fun inject(adsPresenter: AdsPresenter?)
    fun inject(chooseSchoolPresenter: ChooseSchoolPresenter?)
    fun inject(creatorDetailsPresenter: CreatorDetailsPresenter?)
    fun inject(creatorsPresenter: CreatorsPresenter?)
    fun inject(detailsPresenter: DetailsPresenter?)
    fun inject(applyCvPresenter: ApplyCVPresenter?)
    fun inject(newsPresenter: NewsPresenter?)
    fun inject(photoAlbumsPresenter: PhotoAlbumsPresenter?)
    fun inject(albumPhotosPresenter: AlbumPhotosPresenter?)
    fun inject(assessmentsPresenter: AssessmentsPresenter?)
    fun inject(assignmentsPresenter: AssignmentsPresenter?)
    fun inject(attendancePresenter: AttendancePresenter?)
    fun inject(chatPresenter: ChatPresenter?)
    fun inject(teachersListPresenter: TeachersListPresenter?)
    fun inject(sendComplaintPresenter: SendComplaintPresenter?)
    fun inject(parentsListPresenter: ParentsListPresenter?)
    fun inject(disciplinesPresenter: DisciplinesPresenter?)
    fun inject(examsPresenter: ExamsPresenter?)
    fun inject(extraResourcesPresenter: ExtraResourcesPresenter?)
    fun inject(gradeBookPresenter: GradeBookPresenter?)
    fun inject(gradesPresenter: GradesPresenter?)
    fun inject(homeWorkPresenter: HomeWorkPresenter?)
    fun inject(lessonPlanPresenter: LessonPlanPresenter?)
    fun inject(meritsPresenter: MeritsPresenter?)
    fun inject(parentMeetingPresenter: ParentMeetingPresenter?)
    fun inject(groupTeacherMeetingPresenter: GroupTeacherMeetingPresenter?)
    fun inject(reportCardPresenter: ReportCardPresenter?)
    fun inject(reportsPresenter: ReportsPresenter?)
    fun inject(schoolAnnouncementsPresenter: SchoolAnnouncementsPresenter?)
    fun inject(tripsPresenter: TripsPresenter?)
    fun inject(weeklyPlanPresenter: WeeklyPlanPresenter?)
    fun inject(attendanceTeacherPresenter: AttendanceTeacherPresenter?)
    fun inject(groupMeetingTeacherPresenter: GroupMeetingTeacherPresenter?)
    fun inject(gradeBookTeacherPresenter: GradeBookTeacherPresenter?)
    fun inject(incidentsTeacherPresenter: IncidentsTeacherPresenter?)
    fun inject(addIncidentPresenter: AddIncidentPresenter?)
    fun inject(individualMeetingTeacherPresenter: IndividualMeetingTeacherPresenter?)
    fun inject(addIndividualMeetingPresenter: AddIndividualMeetingPresenter?)
    fun inject(assessmentsTeacherPresenter: AssessmentsTeacherPresenter?)
    fun inject(addAssessmentPresenter: AddAssessmentPresenter?)
    fun inject(extraResourcesTeacherPresenter: ExtraResourcesTeacherPresenter?)
    fun inject(addExtraResourcesPresenter: AddExtraResourcesPresenter?)
    fun inject(homeworkTeacherPresenter: HomeworkTeacherPresenter?)
    fun inject(addHomeworkPresenter: AddHomeworkPresenter?)
    fun inject(homeworkDetailsTeacherPresenter: HomeworkDetailsTeacherPresenter?)
    fun inject(plansPresenter: PlansPresenter?)
    fun inject(addPlanPresenter: AddPlanPresenter?)
    fun inject(meritsTeacherPresenter: MeritsTeacherPresenter?)
    fun inject(addMeritPresenter: AddMeritPresenter?)
    fun inject(pickupRequestsPresenter: PickupRequestsPresenter?)
    fun inject(tripsTeacherPresenter: TripsTeacherPresenter?)
    fun inject(addTripPresenter: AddTripPresenter?)
    fun inject(timeTablePresenter: TimeTablePresenter?)
    fun inject(contactUsPresenter: ContactUsPresenter?)
    fun inject(termsConditionsPresenter: TermsConditionsPresenter?)
    fun inject(splashPresenter: SplashPresenter?)
    fun inject(changeEmailPresenter: ChangeEmailPresenter?)
    fun inject(changePasswordPresenter: ChangePasswordPresenter?)
    fun inject(forgetPasswordPresenter: ForgetPasswordPresenter?)
    fun inject(loginPresenter: LoginPresenter?)
    fun inject(profilePresenter: ProfilePresenter?)

    //Component Builder
    @Component.Builder
    interface Builder {
        // build() is the single no-argument method Dagger requires on a component builder. Before
        // it creates the component, it checks that every required input was supplied and throws
        // IllegalStateException if one is missing. For this builder, baseView is always required.
        fun build(): PresenterInjector
        // @BindsInstance makes the given BaseView a binding directly, so any @Inject member or
        // module provider that asks for BaseView receives this exact object. The parameter is
        // non-nullable and carries no @Nullable annotation, so this setter must be called with a
        // real view before build(). Otherwise build() throws.
        @BindsInstance
        fun baseView(baseView: BaseView): Builder
        // This setter can be skipped when ContextModule can be constructed without arguments,
        // because Dagger then creates one itself inside build(). If the module needs constructor
        // arguments, skipping this call makes build() throw. Each setter returns the builder, so
        // the calls can be chained in any order before build().
        fun contextModule(contextModule: ContextModule): Builder
        // Dagger links module setters to modules by parameter type, not by method name, so
        // networkModule supplies MainNetworkModule. The same optional-or-required rule described
        // for contextModule applies here.
        fun networkModule(networkModule: MainNetworkModule): Builder
    }
}
