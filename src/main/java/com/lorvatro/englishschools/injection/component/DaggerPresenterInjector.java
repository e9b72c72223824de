/*
 * Wires one network dependency, an ApiServicesInterface, into each presenter type listed below,
 * through one inject overload per presenter. A caller gets a Builder from builder(), must set a
 * BaseView, and then calls build(). The constructor runs initialize, which chains two caching
 * providers: Retrofit first, then the API service that is built from it. Each public inject
 * overload forwards to a private helper that takes the cached service and hands it to that
 * presenter's members injector. No network object exists until the first injection, and the cached
 * objects are then shared by every presenter injected through the same component instance.
 */
package com.lorvatro.englishschools.injection.component;

import com.lorvatro.englishschools.api.ApiServicesInterface;
import com.lorvatro.englishschools.base.BaseView;
import com.lorvatro.englishschools.injection.module.ContextModule;
import com.lorvatro.englishschools.injection.module.MainNetworkModule;
import com.lorvatro.englishschools.injection.module.MainNetworkModule_ProvideApiServicesInterface$app_releaseFactory;
import com.lorvatro.englishschools.injection.module.MainNetworkModule_ProvideRetrofitInterface$app_releaseFactory;
import com.lorvatro.englishschools.ui.home.HomePresenter;
import com.lorvatro.englishschools.ui.home.HomePresenter_MembersInjector;
import com.lorvatro.englishschools.ui.home.admission.online_admission.notLogin.AdmissionNotLoginPresenter;
import com.lorvatro.englishschools.ui.home.admission.online_admission.notLogin.AdmissionNotLoginPresenter_MembersInjector;
import com.lorvatro.englishschools.ui.home.admission.online_admission.notLogin.not_existing_parent.AdmissionNotExistingParentPresenter;
import com.lorvatro.englishschools.ui.home.admission.online_admission.notLogin.not_existing_parent.AdmissionNotExistingParentPresenter_MembersInjector;
import com.lorvatro.englishschools.ui.home.admission.online_admission.notLogin.not_existing_parent.register_admission.RegisterAdmissionPresenter;
import com.lorvatro.englishschools.ui.home.admission.online_admission.notLogin.not_existing_parent.register_admission.RegisterAdmissionPresenter_MembersInjector;
import com.lorvatro.englishschools.ui.home.admission.online_admission.old.OnlineAdmission1Presenter;
import com.lorvatro.englishschools.ui.home.admission.online_admission.old.OnlineAdmission1Presenter_MembersInjector;
import com.lorvatro.englishschools.ui.home.admission.online_admission.papers.AdmissionPapersPresenter;
import com.lorvatro.englishschools.ui.home.admission.online_admission.papers.AdmissionPapersPresenter_MembersInjector;
import com.lorvatro.englishschools.ui.home.admission.online_admission.steps.AdmissionStepsPresenter;
import com.lorvatro.englishschools.ui.home.admission.online_admission.steps.AdmissionStepsPresenter_MembersInjector;
import com.lorvatro.englishschools.ui.home.admission.questions_answers.QuestionsAnswersPresenter;
import com.lorvatro.englishschools.ui.home.admission.questions_answers.QuestionsAnswersPresenter_MembersInjector;
import com.lorvatro.englishschools.ui.home.admission.requests.AdmissionRequestsPresenter;
import com.lorvatro.englishschools.ui.home.admission.requests.AdmissionRequestsPresenter_MembersInjector;
import com.lorvatro.englishschools.ui.home.announcement.AnnouncementPresenter;
import com.lorvatro.englishschools.ui.home.announcement.AnnouncementPresenter_MembersInjector;
import com.lorvatro.englishschools.ui.home.events_calendar.EventsCalendarPresenter;
import com.lorvatro.englishschools.ui.home.events_calendar.EventsCalendarPresenter_MembersInjector;
import com.lorvatro.englishschools.ui.home.notification.NotificationsPresenter;
import com.lorvatro.englishschools.ui.home.notification.NotificationsPresenter_MembersInjector;
import com.lorvatro.englishschools.ui.home.parent_message.ParentMessagePresenter;
import com.lorvatro.englishschools.ui.home.parent_message.ParentMessagePresenter_MembersInjector;
import com.lorvatro.englishschools.ui.home.school.about.AboutPresenter;
import com.lorvatro.englishschools.ui.home.school.about.AboutPresenter_MembersInjector;
import com.lorvatro.englishschools.ui.home.school.activities.ActivitiesPresenter;
import com.lorvatro.englishschools.ui.home.school.activities.ActivitiesPresenter_MembersInjector;
import com.lorvatro.englishschools.ui.home.school.ads.AdsPresenter;
import com.lorvatro.englishschools.ui.home.school.ads.AdsPresenter_MembersInjector;
import com.lorvatro.englishschools.ui.home.school.choose_school.ChooseSchoolPresenter;
import com.lorvatro.englishschools.ui.home.school.choose_school.ChooseSchoolPresenter_MembersInjector;
import com.lorvatro.englishschools.ui.home.school.creators.CreatorDetailsPresenter;
import com.lorvatro.englishschools.ui.home.school.creators.CreatorDetailsPresenter_MembersInjector;
import com.lorvatro.englishschools.ui.home.school.creators.CreatorsPresenter;
import com.lorvatro.englishschools.ui.home.school.creators.CreatorsPresenter_MembersInjector;
import com.lorvatro.englishschools.ui.home.school.details.DetailsPresenter;
import com.lorvatro.englishschools.ui.home.school.details.DetailsPresenter_MembersInjector;
import com.lorvatro.englishschools.ui.home.school.details.cv.ApplyCVPresenter;
import com.lorvatro.englishschools.ui.home.school.details.cv.ApplyCVPresenter_MembersInjector;
import com.lorvatro.englishschools.ui.home.school.news.NewsPresenter;
import com.lorvatro.englishschools.ui.home.school.news.NewsPresenter_MembersInjector;
import com.lorvatro.englishschools.ui.home.school.photo_albums.PhotoAlbumsPresenter;
import com.lorvatro.englishschools.ui.home.school.photo_albums.PhotoAlbumsPresenter_MembersInjector;
import com.lorvatro.englishschools.ui.home.school.photo_albums.album_photos.AlbumPhotosPresenter;
import com.lorvatro.englishschools.ui.home.school.photo_albums.album_photos.AlbumPhotosPresenter_MembersInjector;
import com.lorvatro.englishschools.ui.home.school_management.assessments.AssessmentsPresenter;
import com.lorvatro.englishschools.ui.home.school_management.assessments.AssessmentsPresenter_MembersInjector;
import com.lorvatro.englishschools.ui.home.school_management.assignments.AssignmentsPresenter;
import com.lorvatro.englishschools.ui.home.school_management.assignments.AssignmentsPresenter_MembersInjector;
import com.lorvatro.englishschools.ui.home.school_management.attendance.AttendancePresenter;
import com.lorvatro.englishschools.ui.home.school_management.attendance.AttendancePresenter_MembersInjector;
import com.lorvatro.englishschools.ui.home.school_management.contact_staff.chat_inbox.chat.ChatPresenter;
import com.lorvatro.englishschools.ui.home.school_management.contact_staff.chat_inbox.chat.ChatPresenter_MembersInjector;
import com.lorvatro.englishschools.ui.home.school_management.contact_staff.chat_inbox.teachers_list.TeachersListPresenter;
import com.lorvatro.englishschools.ui.home.school_management.contact_staff.chat_inbox.teachers_list.TeachersListPresenter_MembersInjector;
import com.lorvatro.englishschools.ui.home.school_management.contact_staff.send_complaint.SendComplaintPresenter;
import com.lorvatro.englishschools.ui.home.school_management.contact_staff.send_complaint.SendComplaintPresenter_MembersInjector;
import com.lorvatro.englishschools.ui.home.school_management.contact_staff.teacher_inbox.parents_list.ParentsListPresenter;
import com.lorvatro.englishschools.ui.home.school_management.contact_staff.teacher_inbox.parents_list.ParentsListPresenter_MembersInjector;
import com.lorvatro.englishschools.ui.home.school_management.disciplines.DisciplinesPresenter;
import com.lorvatro.englishschools.ui.home.school_management.disciplines.DisciplinesPresenter_MembersInjector;
import com.lorvatro.englishschools.ui.home.school_management.exams.ExamsPresenter;
import com.lorvatro.englishschools.ui.home.school_management.exams.ExamsPresenter_MembersInjector;
import com.lorvatro.englishschools.ui.home.school_management.extra_resources.ExtraResourcesPresenter;
import com.lorvatro.englishschools.ui.home.school_management.extra_resources.ExtraResourcesPresenter_MembersInjector;
import com.lorvatro.englishschools.ui.home.school_management.grade_book.GradeBookPresenter;
import com.lorvatro.englishschools.ui.home.school_management.grade_book.GradeBookPresenter_MembersInjector;
import com.lorvatro.englishschools.ui.home.school_management.grades.GradesPresenter;
import com.lorvatro.englishschools.ui.home.school_management.grades.GradesPresenter_MembersInjector;
import com.lorvatro.englishschools.ui.home.school_management.home_work.HomeWorkPresenter;
import com.lorvatro.englishschools.ui.home.school_management.home_work.HomeWorkPresenter_MembersInjector;
import com.lorvatro.englishschools.ui.home.school_management.lesson_plan.LessonPlanPresenter;
import com.lorvatro.englishschools.ui.home.school_management.lesson_plan.LessonPlanPresenter_MembersInjector;
import com.lorvatro.englishschools.ui.home.school_management.merit.MeritsPresenter;
import com.lorvatro.englishschools.ui.home.school_management.merit.MeritsPresenter_MembersInjector;
import com.lorvatro.englishschools.ui.home.school_management.parent_meeting.ParentMeetingPresenter;
import com.lorvatro.englishschools.ui.home.school_management.parent_meeting.ParentMeetingPresenter_MembersInjector;
import com.lorvatro.englishschools.ui.home.school_management.parent_meeting.group.GroupTeacherMeetingPresenter;
import com.lorvatro.englishschools.ui.home.school_management.parent_meeting.group.GroupTeacherMeetingPresenter_MembersInjector;
import com.lorvatro.englishschools.ui.home.school_management.report_card.ReportCardPresenter;
import com.lorvatro.englishschools.ui.home.school_management.report_card.ReportCardPresenter_MembersInjector;
import com.lorvatro.englishschools.ui.home.school_management.reports.ReportsPresenter;
import com.lorvatro.englishschools.ui.home.school_management.reports.ReportsPresenter_MembersInjector;
import com.lorvatro.englishschools.ui.home.school_management.school_announcements.SchoolAnnouncementsPresenter;
import com.lorvatro.englishschools.ui.home.school_management.school_announcements.SchoolAnnouncementsPresenter_MembersInjector;
import com.lorvatro.englishschools.ui.home.school_management.trips.TripsPresenter;
import com.lorvatro.englishschools.ui.home.school_management.trips.TripsPresenter_MembersInjector;
import com.lorvatro.englishschools.ui.home.school_management.weekly_plan.WeeklyPlanPresenter;
import com.lorvatro.englishschools.ui.home.school_management.weekly_plan.WeeklyPlanPresenter_MembersInjector;
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.attendance.AttendanceTeacherPresenter;
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.attendance.AttendanceTeacherPresenter_MembersInjector;
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.goup_meeting.GroupMeetingTeacherPresenter;
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.goup_meeting.GroupMeetingTeacherPresenter_MembersInjector;
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.grades.GradeBookTeacherPresenter;
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.grades.GradeBookTeacherPresenter_MembersInjector;
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.incident.IncidentsTeacherPresenter;
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.incident.IncidentsTeacherPresenter_MembersInjector;
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.incident.add_incident.AddIncidentPresenter;
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.incident.add_incident.AddIncidentPresenter_MembersInjector;
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.individual_meeting.IndividualMeetingTeacherPresenter;
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.individual_meeting.IndividualMeetingTeacherPresenter_MembersInjector;
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.individual_meeting.add_individual_meeting.AddIndividualMeetingPresenter;
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.individual_meeting.add_individual_meeting.AddIndividualMeetingPresenter_MembersInjector;
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.assessments.AssessmentsTeacherPresenter;
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.assessments.AssessmentsTeacherPresenter_MembersInjector;
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.assessments.add_assessment.AddAssessmentPresenter;
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.assessments.add_assessment.AddAssessmentPresenter_MembersInjector;
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.extra_resources.ExtraResourcesTeacherPresenter;
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.extra_resources.ExtraResourcesTeacherPresenter_MembersInjector;
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.extra_resources.add_extra_resources.AddExtraResourcesPresenter;
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.extra_resources.add_extra_resources.AddExtraResourcesPresenter_MembersInjector;
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.homework.HomeworkTeacherPresenter;
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.homework.HomeworkTeacherPresenter_MembersInjector;
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.homework.add_homework.AddHomeworkPresenter;
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.homework.add_homework.AddHomeworkPresenter_MembersInjector;
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.homework.details.HomeworkDetailsTeacherPresenter;
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.homework.details.HomeworkDetailsTeacherPresenter_MembersInjector;
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.plans.PlansPresenter;
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.plans.PlansPresenter_MembersInjector;
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.plans.add_plan.AddPlanPresenter;
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.plans.add_plan.AddPlanPresenter_MembersInjector;
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.merits.MeritsTeacherPresenter;
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.merits.MeritsTeacherPresenter_MembersInjector;
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.merits.add_merit.AddMeritPresenter;
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.merits.add_merit.AddMeritPresenter_MembersInjector;
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.pickup_requests.PickupRequestsPresenter;
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.pickup_requests.PickupRequestsPresenter_MembersInjector;
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.trips.TripsTeacherPresenter;
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.trips.TripsTeacherPresenter_MembersInjector;
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.trips.add_trip.AddTripPresenter;
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.trips.add_trip.AddTripPresenter_MembersInjector;
import com.lorvatro.englishschools.ui.home.school_management_teacher.timetable.TimeTablePresenter;
import com.lorvatro.englishschools.ui.home.school_management_teacher.timetable.TimeTablePresenter_MembersInjector;
import com.lorvatro.englishschools.ui.home.settings.contact_us.ContactUsPresenter;
import com.lorvatro.englishschools.ui.home.settings.contact_us.ContactUsPresenter_MembersInjector;
import com.lorvatro.englishschools.ui.home.settings.contact_us.terms_conditions.TermsConditionsPresenter;
import com.lorvatro.englishschools.ui.home.settings.contact_us.terms_conditions.TermsConditionsPresenter_MembersInjector;
import com.lorvatro.englishschools.ui.splash.SplashPresenter;
import com.lorvatro.englishschools.ui.splash.SplashPresenter_MembersInjector;
import com.lorvatro.englishschools.ui.user.change_email.ChangeEmailPresenter;
import com.lorvatro.englishschools.ui.user.change_email.ChangeEmailPresenter_MembersInjector;
import com.lorvatro.englishschools.ui.user.change_password.ChangePasswordPresenter;
import com.lorvatro.englishschools.ui.user.change_password.ChangePasswordPresenter_MembersInjector;
import com.lorvatro.englishschools.ui.user.forget_password.ForgetPasswordPresenter;
import com.lorvatro.englishschools.ui.user.forget_password.ForgetPasswordPresenter_MembersInjector;
import com.lorvatro.englishschools.ui.user.login.LoginPresenter;
import com.lorvatro.englishschools.ui.user.login.LoginPresenter_MembersInjector;
import com.lorvatro.englishschools.ui.user.login.profile.ProfilePresenter;
import com.lorvatro.englishschools.ui.user.login.profile.ProfilePresenter_MembersInjector;

import dagger.internal.Preconditions;
import dagger.internal.SingleCheck;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * The only state is the two provider fields. Components built from separate builders get separate
 * providers, so presenters injected through different components never share a Retrofit or API
 * object.
 */
public final class DaggerPresenterInjector implements PresenterInjector {
  /**
   * Caches the Retrofit instance after its first get(). It is assigned once in initialize and read
   * only by the API factory, which captures this provider object.
   */
  private Provider<Retrofit> retrofitInterfaceProvider;

  /**
   * Caches the service built from the Retrofit provider. Every private inject helper reads it, so
   * once the value is cached, all presenters of this component get the same service object.
   */
  private Provider<ApiServicesInterface> apiServicesInterfaceProvider;

  /**
   * Private, so components come only from Builder.build(), which has already checked that a
   * BaseView was given. The view is passed straight on to initialize.
   */
  private DaggerPresenterInjector(BaseView baseViewParam) {
    initialize(baseViewParam);
  }

  /**
   * Returns a fresh builder on each call. Builders share nothing, so each one's build() produces
   * its own provider chain.
   */
  public static PresenterInjector.Builder builder() {
    return new Builder();
  }

  /**
   * Must finish before any inject call, which the constructor guarantees. It builds only the
   * provider chain, not the objects, so the network stack is created lazily at the first
   * injection.
   */
  private void initialize(final BaseView baseViewParam) {
    // Assigned first because the next statement passes this field to the API factory; reversing
    // the two would give that factory a null provider. create() takes no MainNetworkModule
    // instance, so no module object is needed to produce Retrofit.
    this.retrofitInterfaceProvider =
        SingleCheck.provider(MainNetworkModule_ProvideRetrofitInterface$app_releaseFactory.create());

    // On the first get(), SingleCheck runs the factory, which in turn calls get() on the Retrofit
    // provider, so the first injection builds Retrofit and then the service, in that order. Later
    // get() calls return the cached service without touching Retrofit again.
    this.apiServicesInterfaceProvider =
        SingleCheck.provider(MainNetworkModule_ProvideApiServicesInterface$app_releaseFactory.create(retrofitInterfaceProvider));
  }

  /**
   * The compiler picks an inject overload by the argument's static type. This one handles the
   * login presenter.
   */
  @Override
  public void inject(LoginPresenter loginPresenter) {
    // Delegates to the helper, which may be the first caller to build Retrofit and the API
    // service.
    injectLoginPresenter(loginPresenter);
  }

  /**
   * Overload for the splash presenter, often among the first injected, so it can be the call that
   * builds the network objects.
   */
  @Override
  public void inject(SplashPresenter splashPresenter) {
    // Delegates to the splash helper, which fetches the cached service or builds it on first use.
    injectSplashPresenter(splashPresenter);
  }

  /**
   * Overload for the forget-password presenter. It receives the same service object as the login
   * presenter of this component.
   */
  @Override
  public void inject(ForgetPasswordPresenter forgetPasswordPresenter) {
    // Forwards to the matching helper with no other work.
    injectForgetPasswordPresenter(forgetPasswordPresenter);
  }

  /**
   * Overload for the choose-school presenter. It receives the same service as the other presenters
   * here.
   */
  @Override
  public void inject(ChooseSchoolPresenter chooseSchoolPresenter) {
    // Forwards to the matching helper with no other work.
    injectChooseSchoolPresenter(chooseSchoolPresenter);
  }

  /**
   * Overload for the grades presenter, served from the shared provider.
   */
  @Override
  public void inject(GradesPresenter gradesPresenter) {
    // Forwards to the grades helper.
    injectGradesPresenter(gradesPresenter);
  }

  /**
   * Overload for the exams presenter, served from the shared provider.
   */
  @Override
  public void inject(ExamsPresenter examsPresenter) {
    // Forwards to the exams helper.
    injectExamsPresenter(examsPresenter);
  }

  /**
   * Overload for the grade-book presenter. It differs from GradeBookTeacherPresenter's overload
   * only in the parameter type.
   */
  @Override
  public void inject(GradeBookPresenter gradeBookPresenter) {
    // Forwards to the grade-book helper.
    injectGradeBookPresenter(gradeBookPresenter);
  }

  /**
   * Overload for the lesson-plan presenter.
   */
  @Override
  public void inject(LessonPlanPresenter lessonPlanPresenter) {
    // Forwards to the lesson-plan helper.
    injectLessonPlanPresenter(lessonPlanPresenter);
  }

  /**
   * Overload for the attendance presenter. AttendanceTeacherPresenter has its own overload further
   * down.
   */
  @Override
  public void inject(AttendancePresenter attendancePresenter) {
    // Forwards to the attendance helper.
    injectAttendancePresenter(attendancePresenter);
  }

  /**
   * Overload for the assignments presenter.
   */
  @Override
  public void inject(AssignmentsPresenter assignmentsPresenter) {
    // Forwards to the assignments helper.
    injectAssignmentsPresenter(assignmentsPresenter);
  }

  /**
   * Overload for the disciplines presenter.
   */
  @Override
  public void inject(DisciplinesPresenter disciplinesPresenter) {
    // Forwards to the disciplines helper.
    injectDisciplinesPresenter(disciplinesPresenter);
  }

  /**
   * Overload for the reports presenter.
   */
  @Override
  public void inject(ReportsPresenter reportsPresenter) {
    // Forwards to the reports helper.
    injectReportsPresenter(reportsPresenter);
  }

  /**
   * Overload for OnlineAdmission1Presenter.
   */
  @Override
  public void inject(OnlineAdmission1Presenter onlineAdmission1Presenter) {
    // Forwards to its helper.
    injectOnlineAdmission1Presenter(onlineAdmission1Presenter);
  }

  /**
   * Overload for the admission-papers presenter.
   */
  @Override
  public void inject(AdmissionPapersPresenter admissionPapersPresenter) {
    // Forwards to its helper.
    injectAdmissionPapersPresenter(admissionPapersPresenter);
  }

  /**
   * Overload for TripsPresenter. TripsTeacherPresenter is handled separately.
   */
  @Override
  public void inject(TripsPresenter tripsPresenter) {
    // Forwards to its helper.
    injectTripsPresenter(tripsPresenter);
  }

  /**
   * Overload for the school-announcements presenter. AnnouncementPresenter has a different
   * overload.
   */
  @Override
  public void inject(SchoolAnnouncementsPresenter schoolAnnouncementsPresenter) {
    // Forwards to its helper.
    injectSchoolAnnouncementsPresenter(schoolAnnouncementsPresenter);
  }

  /**
   * Overload for MeritsPresenter. MeritsTeacherPresenter is handled separately.
   */
  @Override
  public void inject(MeritsPresenter meritsPresenter) {
    // Forwards to its helper.
    injectMeritsPresenter(meritsPresenter);
  }

  /**
   * Overload for the admission-requests presenter.
   */
  @Override
  public void inject(AdmissionRequestsPresenter admissionRequestsPresenter) {
    // Forwards to its helper.
    injectAdmissionRequestsPresenter(admissionRequestsPresenter);
  }

  /**
   * Overload for the notifications presenter.
   */
  @Override
  public void inject(NotificationsPresenter notificationsPresenter) {
    // Forwards to its helper.
    injectNotificationsPresenter(notificationsPresenter);
  }

  /**
   * Overload for the timetable presenter.
   */
  @Override
  public void inject(TimeTablePresenter timeTablePresenter) {
    // Forwards to its helper.
    injectTimeTablePresenter(timeTablePresenter);
  }

  /**
   * Overload for the parents-list presenter.
   */
  @Override
  public void inject(ParentsListPresenter parentsListPresenter) {
    // Forwards to its helper.
    injectParentsListPresenter(parentsListPresenter);
  }

  /**
   * Overload for the chat presenter.
   */
  @Override
  public void inject(ChatPresenter chatPresenter) {
    // Forwards to its helper.
    injectChatPresenter(chatPresenter);
  }

  /**
   * Overload for the plans presenter.
   */
  @Override
  public void inject(PlansPresenter plansPresenter) {
    // Forwards to its helper.
    injectPlansPresenter(plansPresenter);
  }

  /**
   * Overload for AttendanceTeacherPresenter, distinct from the AttendancePresenter overload above.
   */
  @Override
  public void inject(AttendanceTeacherPresenter attendanceTeacherPresenter) {
    // Forwards to its helper.
    injectAttendanceTeacherPresenter(attendanceTeacherPresenter);
  }

  /**
   * Overload for HomeworkTeacherPresenter.
   */
  @Override
  public void inject(HomeworkTeacherPresenter homeworkTeacherPresenter) {
    // Forwards to its helper.
    injectHomeworkTeacherPresenter(homeworkTeacherPresenter);
  }

  /**
   * Overload for HomeworkDetailsTeacherPresenter.
   */
  @Override
  public void inject(HomeworkDetailsTeacherPresenter homeworkDetailsTeacherPresenter) {
    // Forwards to its helper.
    injectHomeworkDetailsTeacherPresenter(homeworkDetailsTeacherPresenter);
  }

  /**
   * Overload for AssessmentsTeacherPresenter. AssessmentsPresenter has its own overload.
   */
  @Override
  public void inject(AssessmentsTeacherPresenter assessmentsTeacherPresenter) {
    // Forwards to its helper.
    injectAssessmentsTeacherPresenter(assessmentsTeacherPresenter);
  }

  /**
   * Overload for ExtraResourcesTeacherPresenter. ExtraResourcesPresenter is handled separately.
   */
  @Override
  public void inject(ExtraResourcesTeacherPresenter extraResourcesTeacherPresenter) {
    // Forwards to its helper.
    injectExtraResourcesTeacherPresenter(extraResourcesTeacherPresenter);
  }

  /**
   * Overload for MeritsTeacherPresenter.
   */
  @Override
  public void inject(MeritsTeacherPresenter meritsTeacherPresenter) {
    // Forwards to its helper.
    injectMeritsTeacherPresenter(meritsTeacherPresenter);
  }

  /**
   * Overload for GradeBookTeacherPresenter.
   */
  @Override
  public void inject(GradeBookTeacherPresenter gradeBookTeacherPresenter) {
    // Forwards to its helper.
    injectGradeBookTeacherPresenter(gradeBookTeacherPresenter);
  }

  /**
   * Overload for AddPlanPresenter.
   */
  @Override
  public void inject(AddPlanPresenter addPlanPresenter) {
    // Forwards to its helper.
    injectAddPlanPresenter(addPlanPresenter);
  }

  /**
   * Overload for AddHomeworkPresenter.
   */
  @Override
  public void inject(AddHomeworkPresenter addHomeworkPresenter) {
    // Forwards to its helper.
    injectAddHomeworkPresenter(addHomeworkPresenter);
  }

  /**
   * Overload for AddAssessmentPresenter.
   */
  @Override
  public void inject(AddAssessmentPresenter addAssessmentPresenter) {
    // Forwards to its helper.
    injectAddAssessmentPresenter(addAssessmentPresenter);
  }

  /**
   * Overload for AddMeritPresenter.
   */
  @Override
  public void inject(AddMeritPresenter addMeritPresenter) {
    // Forwards to its helper.
    injectAddMeritPresenter(addMeritPresenter);
  }

  /**
   * Overload for AddExtraResourcesPresenter.
   */
  @Override
  public void inject(AddExtraResourcesPresenter addExtraResourcesPresenter) {
    // Forwards to its helper.
    injectAddExtraResourcesPresenter(addExtraResourcesPresenter);
  }

  /**
   * Overload for the profile presenter.
   */
  @Override
  public void inject(ProfilePresenter profilePresenter) {
    // Forwards to its helper.
    injectProfilePresenter(profilePresenter);
  }

  /**
   * Overload for ParentMeetingPresenter.
   */
  @Override
  public void inject(ParentMeetingPresenter parentMeetingPresenter) {
    // Forwards to its helper.
    injectParentMeetingPresenter(parentMeetingPresenter);
  }

  /**
   * Overload for GroupTeacherMeetingPresenter, distinct from GroupMeetingTeacherPresenter further
   * down.
   */
  @Override
  public void inject(GroupTeacherMeetingPresenter groupTeacherMeetingPresenter) {
    // Forwards to its helper.
    injectGroupTeacherMeetingPresenter(groupTeacherMeetingPresenter);
  }

  /**
   * Overload for the teachers-list presenter.
   */
  @Override
  public void inject(TeachersListPresenter teachersListPresenter) {
    // Forwards to its helper.
    injectTeachersListPresenter(teachersListPresenter);
  }

  /**
   * Overload for AdmissionNotLoginPresenter.
   */
  @Override
  public void inject(AdmissionNotLoginPresenter admissionNotLoginPresenter) {
    // Forwards to its helper.
    injectAdmissionNotLoginPresenter(admissionNotLoginPresenter);
  }

  /**
   * Overload for the admission-steps presenter.
   */
  @Override
  public void inject(AdmissionStepsPresenter admissionStepsPresenter) {
    // Forwards to its helper.
    injectAdmissionStepsPresenter(admissionStepsPresenter);
  }

  /**
   * Overload for AdmissionNotExistingParentPresenter.
   */
  @Override
  public void inject(AdmissionNotExistingParentPresenter admissionNotExistingParentPresenter) {
    // Forwards to its helper.
    injectAdmissionNotExistingParentPresenter(admissionNotExistingParentPresenter);
  }

  /**
   * Overload for RegisterAdmissionPresenter.
   */
  @Override
  public void inject(RegisterAdmissionPresenter registerAdmissionPresenter) {
    // Forwards to its helper.
    injectRegisterAdmissionPresenter(registerAdmissionPresenter);
  }

  /**
   * Overload for the weekly-plan presenter.
   */
  @Override
  public void inject(WeeklyPlanPresenter weeklyPlanPresenter) {
    // Forwards to its helper.
    injectWeeklyPlanPresenter(weeklyPlanPresenter);
  }

  /**
   * Overload for the pickup-requests presenter.
   */
  @Override
  public void inject(PickupRequestsPresenter pickupRequestsPresenter) {
    // Forwards to its helper.
    injectPickupRequestsPresenter(pickupRequestsPresenter);
  }

  /**
   * Overload for the home presenter.
   */
  @Override
  public void inject(HomePresenter homePresenter) {
    // Forwards to its helper.
    injectHomePresenter(homePresenter);
  }

  /**
   * Overload for IndividualMeetingTeacherPresenter.
   */
  @Override
  public void inject(IndividualMeetingTeacherPresenter individualMeetingTeacherPresenter) {
    // Forwards to its helper.
    injectIndividualMeetingTeacherPresenter(individualMeetingTeacherPresenter);
  }

  /**
   * Overload for TripsTeacherPresenter.
   */
  @Override
  public void inject(TripsTeacherPresenter tripsTeacherPresenter) {
    // Forwards to its helper.
    injectTripsTeacherPresenter(tripsTeacherPresenter);
  }

  /**
   * Overload for GroupMeetingTeacherPresenter.
   */
  @Override
  public void inject(GroupMeetingTeacherPresenter groupMeetingTeacherPresenter) {
    // Forwards to its helper.
    injectGroupMeetingTeacherPresenter(groupMeetingTeacherPresenter);
  }

  /**
   * Overload for IncidentsTeacherPresenter.
   */
  @Override
  public void inject(IncidentsTeacherPresenter incidentsTeacherPresenter) {
    // Forwards to its helper.
    injectIncidentsTeacherPresenter(incidentsTeacherPresenter);
  }

  /**
   * Overload for AddIncidentPresenter.
   */
  @Override
  public void inject(AddIncidentPresenter addIncidentPresenter) {
    // Forwards to its helper.
    injectAddIncidentPresenter(addIncidentPresenter);
  }

  /**
   * Overload for AddTripPresenter.
   */
  @Override
  public void inject(AddTripPresenter addTripPresenter) {
    // Forwards to its helper.
    injectAddTripPresenter(addTripPresenter);
  }

  /**
   * Overload for AddIndividualMeetingPresenter.
   */
  @Override
  public void inject(AddIndividualMeetingPresenter addIndividualMeetingPresenter) {
    // Forwards to its helper.
    injectAddIndividualMeetingPresenter(addIndividualMeetingPresenter);
  }

  /**
   * Overload for the photo-albums presenter.
   */
  @Override
  public void inject(PhotoAlbumsPresenter photoAlbumsPresenter) {
    // Forwards to its helper.
    injectPhotoAlbumsPresenter(photoAlbumsPresenter);
  }

  /**
   * Overload for the album-photos presenter.
   */
  @Override
  public void inject(AlbumPhotosPresenter albumPhotosPresenter) {
    // Forwards to its helper.
    injectAlbumPhotosPresenter(albumPhotosPresenter);
  }

  /**
   * Overload for the news presenter.
   */
  @Override
  public void inject(NewsPresenter newsPresenter) {
    // Forwards to its helper.
    injectNewsPresenter(newsPresenter);
  }

  /**
   * Overload for the activities presenter.
   */
  @Override
  public void inject(ActivitiesPresenter activitiesPresenter) {
    // Forwards to its helper.
    injectActivitiesPresenter(activitiesPresenter);
  }

  /**
   * Overload for the ads presenter.
   */
  @Override
  public void inject(AdsPresenter adsPresenter) {
    // Forwards to its helper.
    injectAdsPresenter(adsPresenter);
  }

  /**
   * Overload for the about presenter.
   */
  @Override
  public void inject(AboutPresenter aboutPresenter) {
    // Forwards to its helper.
    injectAboutPresenter(aboutPresenter);
  }

  /**
   * Overload for the details presenter.
   */
  @Override
  public void inject(DetailsPresenter detailsPresenter) {
    // Forwards to its helper.
    injectDetailsPresenter(detailsPresenter);
  }

  /**
   * Overload for the questions-answers presenter.
   */
  @Override
  public void inject(QuestionsAnswersPresenter questionsAnswersPresenter) {
    // Forwards to its helper.
    injectQuestionsAnswersPresenter(questionsAnswersPresenter);
  }

  /**
   * Overload for AnnouncementPresenter, distinct from SchoolAnnouncementsPresenter.
   */
  @Override
  public void inject(AnnouncementPresenter announcementPresenter) {
    // Forwards to its helper.
    injectAnnouncementPresenter(announcementPresenter);
  }

  /**
   * Overload for the events-calendar presenter.
   */
  @Override
  public void inject(EventsCalendarPresenter eventsCalendarPresenter) {
    // Forwards to its helper.
    injectEventsCalendarPresenter(eventsCalendarPresenter);
  }

  /**
   * Overload for the contact-us presenter.
   */
  @Override
  public void inject(ContactUsPresenter contactUsPresenter) {
    // Forwards to its helper.
    injectContactUsPresenter(contactUsPresenter);
  }

  /**
   * Overload for the terms-and-conditions presenter.
   */
  @Override
  public void inject(TermsConditionsPresenter termsConditionsPresenter) {
    // Forwards to its helper.
    injectTermsConditionsPresenter(termsConditionsPresenter);
  }

  /**
   * Overload for the apply-CV presenter.
   */
  @Override
  public void inject(ApplyCVPresenter applyCVPresenter) {
    // Forwards to its helper.
    injectApplyCVPresenter(applyCVPresenter);
  }

  /**
   * Overload for the send-complaint presenter.
   */
  @Override
  public void inject(SendComplaintPresenter sendComplaintPresenter) {
    // Forwards to its helper.
    injectSendComplaintPresenter(sendComplaintPresenter);
  }

  /**
   * Overload for AssessmentsPresenter.
   */
  @Override
  public void inject(AssessmentsPresenter assessmentsPresenter) {
    // Forwards to its helper.
    injectAssessmentsPresenter(assessmentsPresenter);
  }

  /**
   * Overload for HomeWorkPresenter. Note the capital W, which separates it from the Homework
   * teacher types.
   */
  @Override
  public void inject(HomeWorkPresenter homeWorkPresenter) {
    // Forwards to its helper.
    injectHomeWorkPresenter(homeWorkPresenter);
  }

  /**
   * Overload for ExtraResourcesPresenter.
   */
  @Override
  public void inject(ExtraResourcesPresenter extraResourcesPresenter) {
    // Forwards to its helper.
    injectExtraResourcesPresenter(extraResourcesPresenter);
  }

  /**
   * Overload for the change-password presenter.
   */
  @Override
  public void inject(ChangePasswordPresenter changePasswordPresenter) {
    // Forwards to its helper.
    injectChangePasswordPresenter(changePasswordPresenter);
  }

  /**
   * Overload for CreatorsPresenter.
   */
  @Override
  public void inject(CreatorsPresenter creatorsPresenter) {
    // Forwards to its helper.
    injectCreatorsPresenter(creatorsPresenter);
  }

  /**
   * Overload for CreatorDetailsPresenter.
   */
  @Override
  public void inject(CreatorDetailsPresenter creatorDetailsPresenter) {
    // Forwards to its helper.
    injectCreatorDetailsPresenter(creatorDetailsPresenter);
  }

  /**
   * Overload for the parent-message presenter.
   */
  @Override
  public void inject(ParentMessagePresenter parentMessagePresenter) {
    // Forwards to its helper.
    injectParentMessagePresenter(parentMessagePresenter);
  }

  /**
   * Overload for the change-email presenter.
   */
  @Override
  public void inject(ChangeEmailPresenter changeEmailPresenter) {
    // Forwards to its helper.
    injectChangeEmailPresenter(changeEmailPresenter);
  }

  /**
   * Overload for the report-card presenter. It is the last public entry point.
   */
  @Override
  public void inject(ReportCardPresenter reportCardPresenter) {
    // Forwards to its helper.
    injectReportCardPresenter(reportCardPresenter);
  }

  /**
   * Every helper below has this shape: fetch the cached service, pass it to the presenter's
   * members injector, and return the same instance it was given.
   */
  private LoginPresenter injectLoginPresenter(LoginPresenter instance) {
    // Java evaluates get() before the injector call runs, so if building Retrofit or the service
    // throws, the presenter is left unchanged.
    LoginPresenter_MembersInjector.injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
    return instance;
  }

  /**
   * Same shape as the login helper, applied to the splash presenter.
   */
  private SplashPresenter injectSplashPresenter(SplashPresenter instance) {
    // Reads the shared provider. If login was injected first, this returns the already-cached
    // service.
    SplashPresenter_MembersInjector.injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
    return instance;
  }

  /**
   * Sets the forget-password presenter's service from the shared provider.
   */
  private ForgetPasswordPresenter injectForgetPasswordPresenter(ForgetPasswordPresenter instance) {
    ForgetPasswordPresenter_MembersInjector.injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
    return instance;
  }

  /**
   * Sets the choose-school presenter's service.
   */
  private ChooseSchoolPresenter injectChooseSchoolPresenter(ChooseSchoolPresenter instance) {
    ChooseSchoolPresenter_MembersInjector.injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
    return instance;
  }

  /**
   * Sets the grades presenter's service.
   */
  private GradesPresenter injectGradesPresenter(GradesPresenter instance) {
    GradesPresenter_MembersInjector.injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
    return instance;
  }

  /**
   * Sets the exams presenter's service.
   */
  private ExamsPresenter injectExamsPresenter(ExamsPresenter instance) {
    ExamsPresenter_MembersInjector.injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
    return instance;
  }

  /**
   * Sets the grade-book presenter's service.
   */
  private GradeBookPresenter injectGradeBookPresenter(GradeBookPresenter instance) {
    GradeBookPresenter_MembersInjector.injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
    return instance;
  }

  /**
   * Sets the lesson-plan presenter's service.
   */
  private LessonPlanPresenter injectLessonPlanPresenter(LessonPlanPresenter instance) {
    LessonPlanPresenter_MembersInjector.injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
    return instance;
  }

  /**
   * Sets the attendance presenter's service.
   */
  private AttendancePresenter injectAttendancePresenter(AttendancePresenter instance) {
    AttendancePresenter_MembersInjector.injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
    return instance;
  }

  /**
   * Sets the assignments presenter's service.
   */
  private AssignmentsPresenter injectAssignmentsPresenter(AssignmentsPresenter instance) {
    AssignmentsPresenter_MembersInjector.injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
    return instance;
  }

  /**
   * Sets the disciplines presenter's service.
   */
  private DisciplinesPresenter injectDisciplinesPresenter(DisciplinesPresenter instance) {
    DisciplinesPresenter_MembersInjector.injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
    return instance;
  }

  /**
   * Sets the reports presenter's service.
   */
  private ReportsPresenter injectReportsPresenter(ReportsPresenter instance) {
    ReportsPresenter_MembersInjector.injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
    return instance;
  }

  /**
   * Sets OnlineAdmission1Presenter's service.
   */
  private OnlineAdmission1Presenter injectOnlineAdmission1Presenter(
      OnlineAdmission1Presenter instance) {
    OnlineAdmission1Presenter_MembersInjector.injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
    return instance;
  }

  /**
   * Sets the admission-papers presenter's service.
   */
  private AdmissionPapersPresenter injectAdmissionPapersPresenter(
      AdmissionPapersPresenter instance) {
    AdmissionPapersPresenter_MembersInjector.injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
    return instance;
  }

  /**
   * Sets TripsPresenter's service.
   */
  private TripsPresenter injectTripsPresenter(TripsPresenter instance) {
    TripsPresenter_MembersInjector.injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
    return instance;
  }

  /**
   * Sets the school-announcements presenter's service.
   */
  private SchoolAnnouncementsPresenter injectSchoolAnnouncementsPresenter(
      SchoolAnnouncementsPresenter instance) {
    SchoolAnnouncementsPresenter_MembersInjector.injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
    return instance;
  }

  /**
   * Sets MeritsPresenter's service.
   */
  private MeritsPresenter injectMeritsPresenter(MeritsPresenter instance) {
    MeritsPresenter_MembersInjector.injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
    return instance;
  }

  /**
   * Sets the admission-requests presenter's service.
   */
  private AdmissionRequestsPresenter injectAdmissionRequestsPresenter(
      AdmissionRequestsPresenter instance) {
    AdmissionRequestsPresenter_MembersInjector.injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
    return instance;
  }

  /**
   * Sets the notifications presenter's service.
   */
  private NotificationsPresenter injectNotificationsPresenter(NotificationsPresenter instance) {
    NotificationsPresenter_MembersInjector.injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
    return instance;
  }

  /**
   * Sets the timetable presenter's service.
   */
  private TimeTablePresenter injectTimeTablePresenter(TimeTablePresenter instance) {
    TimeTablePresenter_MembersInjector.injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
    return instance;
  }

  /**
   * Sets the parents-list presenter's service.
   */
  private ParentsListPresenter injectParentsListPresenter(ParentsListPresenter instance) {
    ParentsListPresenter_MembersInjector.injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
    return instance;
  }

  /**
   * Sets the chat presenter's service.
   */
  private ChatPresenter injectChatPresenter(ChatPresenter instance) {
    ChatPresenter_MembersInjector.injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
    return instance;
  }

  /**
   * Sets the plans presenter's service.
   */
  private PlansPresenter injectPlansPresenter(PlansPresenter instance) {
    PlansPresenter_MembersInjector.injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
    return instance;
  }

  /**
   * Sets AttendanceTeacherPresenter's service.
   */
  private AttendanceTeacherPresenter injectAttendanceTeacherPresenter(
      AttendanceTeacherPresenter instance) {
    AttendanceTeacherPresenter_MembersInjector.injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
    return instance;
  }

  /**
   * Sets HomeworkTeacherPresenter's service.
   */
  private HomeworkTeacherPresenter injectHomeworkTeacherPresenter(HomeworkTeacherPresenter instance) {
    HomeworkTeacherPresenter_MembersInjector.injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
    return instance;
  }

  /**
   * Sets HomeworkDetailsTeacherPresenter's service.
   */
  private HomeworkDetailsTeacherPresenter injectHomeworkDetailsTeacherPresenter(
      HomeworkDetailsTeacherPresenter instance) {
    HomeworkDetailsTeacherPresenter_MembersInjector.injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
    return instance;
  }

  /**
   * Sets AssessmentsTeacherPresenter's service.
   */
  private AssessmentsTeacherPresenter injectAssessmentsTeacherPresenter(
      AssessmentsTeacherPresenter instance) {
    AssessmentsTeacherPresenter_MembersInjector.injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
    return instance;
  }

  /**
   * Sets ExtraResourcesTeacherPresenter's service.
   */
  private ExtraResourcesTeacherPresenter injectExtraResourcesTeacherPresenter(
      ExtraResourcesTeacherPresenter instance) {
    ExtraResourcesTeacherPresenter_MembersInjector.injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
    return instance;
  }

  /**
   * Sets MeritsTeacherPresenter's service.
   */
  private MeritsTeacherPresenter injectMeritsTeacherPresenter(MeritsTeacherPresenter instance) {
    MeritsTeacherPresenter_MembersInjector.injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
    return instance;
  }

  /**
   * Sets GradeBookTeacherPresenter's service.
   */
  private GradeBookTeacherPresenter injectGradeBookTeacherPresenter(
      GradeBookTeacherPresenter instance) {
    GradeBookTeacherPresenter_MembersInjector.injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
    return instance;
  }

  /**
   * Sets AddPlanPresenter's service.
   */
  private AddPlanPresenter injectAddPlanPresenter(AddPlanPresenter instance) {
    AddPlanPresenter_MembersInjector.injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
    return instance;
  }

  /**
   * Sets AddHomeworkPresenter's service.
   */
  private AddHomeworkPresenter injectAddHomeworkPresenter(AddHomeworkPresenter instance) {
    AddHomeworkPresenter_MembersInjector.injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
    return instance;
  }

  /**
   * Sets AddAssessmentPresenter's service.
   */
  private AddAssessmentPresenter injectAddAssessmentPresenter(AddAssessmentPresenter instance) {
    AddAssessmentPresenter_MembersInjector.injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
    return instance;
  }

  /**
   * Sets AddMeritPresenter's service.
   */
  private AddMeritPresenter injectAddMeritPresenter(AddMeritPresenter instance) {
    AddMeritPresenter_MembersInjector.injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
    return instance;
  }

  /**
   * Sets AddExtraResourcesPresenter's service.
   */
  private AddExtraResourcesPresenter injectAddExtraResourcesPresenter(
      AddExtraResourcesPresenter instance) {
    AddExtraResourcesPresenter_MembersInjector.injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
    return instance;
  }

  /**
   * Sets the profile presenter's service.
   */
  private ProfilePresenter injectProfilePresenter(ProfilePresenter instance) {
    ProfilePresenter_MembersInjector.injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
    return instance;
  }

  /**
   * Sets ParentMeetingPresenter's service.
   */
  private ParentMeetingPresenter injectParentMeetingPresenter(ParentMeetingPresenter instance) {
    ParentMeetingPresenter_MembersInjector.injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
    return instance;
  }

  /**
   * Sets GroupTeacherMeetingPresenter's service.
   */
  private GroupTeacherMeetingPresenter injectGroupTeacherMeetingPresenter(
      GroupTeacherMeetingPresenter instance) {
    GroupTeacherMeetingPresenter_MembersInjector.injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
    return instance;
  }

  /**
   * Sets the teachers-list presenter's service.
   */
  private TeachersListPresenter injectTeachersListPresenter(TeachersListPresenter instance) {
    TeachersListPresenter_MembersInjector.injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
    return instance;
  }

  /**
   * Sets AdmissionNotLoginPresenter's service.
   */
  private AdmissionNotLoginPresenter injectAdmissionNotLoginPresenter(
      AdmissionNotLoginPresenter instance) {
    AdmissionNotLoginPresenter_MembersInjector.injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
    return instance;
  }

  /**
   * Sets the admission-steps presenter's service.
   */
  private AdmissionStepsPresenter injectAdmissionStepsPresenter(AdmissionStepsPresenter instance) {
    AdmissionStepsPresenter_MembersInjector.injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
    return instance;
  }

  /**
   * Sets AdmissionNotExistingParentPresenter's service.
   */
  private AdmissionNotExistingParentPresenter injectAdmissionNotExistingParentPresenter(
      AdmissionNotExistingParentPresenter instance) {
    AdmissionNotExistingParentPresenter_MembersInjector.injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
    return instance;
  }

  /**
   * Sets RegisterAdmissionPresenter's service.
   */
  private RegisterAdmissionPresenter injectRegisterAdmissionPresenter(
      RegisterAdmissionPresenter instance) {
    RegisterAdmissionPresenter_MembersInjector.injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
    return instance;
  }

  /**
   * Sets the weekly-plan presenter's service.
   */
  private WeeklyPlanPresenter injectWeeklyPlanPresenter(WeeklyPlanPresenter instance) {
    WeeklyPlanPresenter_MembersInjector.injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
    return instance;
  }

  /**
   * Sets the pickup-requests presenter's service.
   */
  private PickupRequestsPresenter injectPickupRequestsPresenter(PickupRequestsPresenter instance) {
    PickupRequestsPresenter_MembersInjector.injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
    return instance;
  }

  /**
   * Sets the home presenter's service.
   */
  private HomePresenter injectHomePresenter(HomePresenter instance) {
    HomePresenter_MembersInjector.injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
    return instance;
  }

  /**
   * Sets IndividualMeetingTeacherPresenter's service.
   */
  private IndividualMeetingTeacherPresenter injectIndividualMeetingTeacherPresenter(
      IndividualMeetingTeacherPresenter instance) {
    IndividualMeetingTeacherPresenter_MembersInjector.injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
    return instance;
  }

  /**
   * Sets TripsTeacherPresenter's service.
   */
  private TripsTeacherPresenter injectTripsTeacherPresenter(TripsTeacherPresenter instance) {
    TripsTeacherPresenter_MembersInjector.injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
    return instance;
  }

  /**
   * Sets GroupMeetingTeacherPresenter's service.
   */
  private GroupMeetingTeacherPresenter injectGroupMeetingTeacherPresenter(
      GroupMeetingTeacherPresenter instance) {
    GroupMeetingTeacherPresenter_MembersInjector.injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
    return instance;
  }

  /**
   * Sets IncidentsTeacherPresenter's service.
   */
  private IncidentsTeacherPresenter injectIncidentsTeacherPresenter(
      IncidentsTeacherPresenter instance) {
    IncidentsTeacherPresenter_MembersInjector.injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
    return instance;
  }

  /**
   * Sets AddIncidentPresenter's service.
   */
  private AddIncidentPresenter injectAddIncidentPresenter(AddIncidentPresenter instance) {
    AddIncidentPresenter_MembersInjector.injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
    return instance;
  }

  /**
   * Sets AddTripPresenter's service.
   */
  private AddTripPresenter injectAddTripPresenter(AddTripPresenter instance) {
    AddTripPresenter_MembersInjector.injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
    return instance;
  }

  /**
   * Sets AddIndividualMeetingPresenter's service.
   */
  private AddIndividualMeetingPresenter injectAddIndividualMeetingPresenter(
      AddIndividualMeetingPresenter instance) {
    AddIndividualMeetingPresenter_MembersInjector.injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
    return instance;
  }

  /**
   * Sets the photo-albums presenter's service.
   */
  private PhotoAlbumsPresenter injectPhotoAlbumsPresenter(PhotoAlbumsPresenter instance) {
    PhotoAlbumsPresenter_MembersInjector.injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
    return instance;
  }

  /**
   * Sets the album-photos presenter's service.
   */
  private AlbumPhotosPresenter injectAlbumPhotosPresenter(AlbumPhotosPresenter instance) {
    AlbumPhotosPresenter_MembersInjector.injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
    return instance;
  }

  /**
   * Sets the news presenter's service.
   */
  private NewsPresenter injectNewsPresenter(NewsPresenter instance) {
    NewsPresenter_MembersInjector.injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
    return instance;
  }

  /**
   * Sets the activities presenter's service.
   */
  private ActivitiesPresenter injectActivitiesPresenter(ActivitiesPresenter instance) {
    ActivitiesPresenter_MembersInjector.injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
    return instance;
  }

  /**
   * Sets the ads presenter's service.
   */
  private AdsPresenter injectAdsPresenter(AdsPresenter instance) {
    AdsPresenter_MembersInjector.injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
    return instance;
  }

  /**
   * Sets the about presenter's service.
   */
  private AboutPresenter injectAboutPresenter(AboutPresenter instance) {
    AboutPresenter_MembersInjector.injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
    return instance;
  }

  /**
   * Sets the details presenter's service.
   */
  private DetailsPresenter injectDetailsPresenter(DetailsPresenter instance) {
    DetailsPresenter_MembersInjector.injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
    return instance;
  }

  /**
   * Sets the questions-answers presenter's service.
   */
  private QuestionsAnswersPresenter injectQuestionsAnswersPresenter(
      QuestionsAnswersPresenter instance) {
    QuestionsAnswersPresenter_MembersInjector.injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
    return instance;
  }

  /**
   * Sets AnnouncementPresenter's service.
   */
  private AnnouncementPresenter injectAnnouncementPresenter(AnnouncementPresenter instance) {
    AnnouncementPresenter_MembersInjector.injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
    return instance;
  }

  /**
   * Sets the events-calendar presenter's service.
   */
  private EventsCalendarPresenter injectEventsCalendarPresenter(EventsCalendarPresenter instance) {
    EventsCalendarPresenter_MembersInjector.injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
    return instance;
  }

  /**
   * Sets the contact-us presenter's service.
   */
  private ContactUsPresenter injectContactUsPresenter(ContactUsPresenter instance) {
    ContactUsPresenter_MembersInjector.injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
    return instance;
  }

  /**
   * Sets the terms-and-conditions presenter's service.
   */
  private TermsConditionsPresenter injectTermsConditionsPresenter(
      TermsConditionsPresenter instance) {
    TermsConditionsPresenter_MembersInjector.injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
    return instance;
  }

  /**
   * Sets the apply-CV presenter's service.
   */
  private ApplyCVPresenter injectApplyCVPresenter(ApplyCVPresenter instance) {
    ApplyCVPresenter_MembersInjector.injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
    return instance;
  }

  /**
   * Sets the send-complaint presenter's service.
   */
  private SendComplaintPresenter injectSendComplaintPresenter(SendComplaintPresenter instance) {
    SendComplaintPresenter_MembersInjector.injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
    return instance;
  }

  /**
   * Sets AssessmentsPresenter's service.
   */
  private AssessmentsPresenter injectAssessmentsPresenter(AssessmentsPresenter instance) {
    AssessmentsPresenter_MembersInjector.injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
    return instance;
  }

  /**
   * Sets HomeWorkPresenter's service.
   */
  private HomeWorkPresenter injectHomeWorkPresenter(HomeWorkPresenter instance) {
    HomeWorkPresenter_MembersInjector.injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
    return instance;
  }

  /**
   * Sets ExtraResourcesPresenter's service.
   */
  private ExtraResourcesPresenter injectExtraResourcesPresenter(ExtraResourcesPresenter instance) {
    ExtraResourcesPresenter_MembersInjector.injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
    return instance;
  }

  /**
   * Sets the change-password presenter's service.
   */
  private ChangePasswordPresenter injectChangePasswordPresenter(ChangePasswordPresenter instance) {
    ChangePasswordPresenter_MembersInjector.injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
    return instance;
  }

  /**
   * Sets CreatorsPresenter's service.
   */
  private CreatorsPresenter injectCreatorsPresenter(CreatorsPresenter instance) {
    CreatorsPresenter_MembersInjector.injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
    return instance;
  }

  /**
   * Sets CreatorDetailsPresenter's service.
   */
  private CreatorDetailsPresenter injectCreatorDetailsPresenter(
      CreatorDetailsPresenter instance) {
    CreatorDetailsPresenter_MembersInjector.injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
    return instance;
  }

  /**
   * Sets the parent-message presenter's service.
   */
  private ParentMessagePresenter injectParentMessagePresenter(ParentMessagePresenter instance) {
    ParentMessagePresenter_MembersInjector.injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
    return instance;
  }

  /**
   * Sets the change-email presenter's service.
   */
  private ChangeEmailPresenter injectChangeEmailPresenter(ChangeEmailPresenter instance) {
    ChangeEmailPresenter_MembersInjector.injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
    return instance;
  }

  /**
   * Sets the report-card presenter's service. It is the last helper and has the same shape as all
   * the others.
   */
  private ReportCardPresenter injectReportCardPresenter(ReportCardPresenter instance) {
    ReportCardPresenter_MembersInjector.injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
    return instance;
  }

  /**
   * Collects the one required input, the BaseView, and checks it before a component is made. Each
   * setter returns the builder itself so that calls can be chained.
   */
  private static final class Builder implements PresenterInjector.Builder {
    /**
     * Stays null until baseView() is called. build() refuses to proceed while it is null.
     */
    private BaseView baseView;

    /**
     * Deprecated because the module argument has no effect on the result.
     */
    @Override
    @Deprecated
    public Builder networkModule(MainNetworkModule mainNetworkModuleParam) {
      // Throws NullPointerException for null. Otherwise the module is not stored, since initialize
      // gets Retrofit from a factory whose create() takes no module.
      Preconditions.checkNotNull(mainNetworkModuleParam);
      return this;
    }

    /**
     * Deprecated for the same reason as networkModule.
     */
    @Override
    @Deprecated
    public Builder contextModule(ContextModule contextModuleParam) {
      // A null module fails here with NullPointerException. A non-null one is not stored and
      // changes nothing in the built component.
      Preconditions.checkNotNull(contextModuleParam);
      return this;
    }

    /**
     * The one setter whose value reaches the component.
     */
    @Override
    public Builder baseView(BaseView baseView) {
      // Rejects null at once with NullPointerException, so the error is reported at the caller
      // rather than later in build(). A second call replaces the earlier view.
      this.baseView = Preconditions.checkNotNull(baseView);
      return this;
    }

    /**
     * Turns the collected input into a component. It can be called more than once.
     */
    @Override
    public PresenterInjector build() {
      // Throws IllegalStateException when baseView() was never called. The module setters can be
      // skipped, but this one cannot.
      Preconditions.checkBuilderRequirement(baseView, BaseView.class);
      // Each call creates a new component with new, empty providers. For example, two build()
      // calls give two components that later build two separate Retrofit instances.
      return new DaggerPresenterInjector(baseView);
    }
  }
}
