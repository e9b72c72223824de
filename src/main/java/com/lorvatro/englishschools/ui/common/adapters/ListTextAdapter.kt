/*
 * Builds the menu of text rows for one of five screens (students and parents, academic life,
 * teaching staff, admission, settings) and turns a tap on a row into navigation. The constructor
 * picks a base list of string-resource titles from screenType. It then removes, inserts or swaps
 * entries based on the selected school id and on whether a user is logged in, both read through
 * SharedPreferenceHelper. onBindViewHolder puts a title into each row and attaches a click
 * listener that matches the row's displayed text against the same resources, so the title list and
 * the click chain must stay in step. Most rows open DetailsActivity with SCREEN_TYPE and PAGE_NAME
 * extras, while the language row opens a dialog that saves APP_LANG and restarts the app from the
 * splash screen.
 */
package com.lorvatro.englishschools.ui.common.adapters

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.ui.home.admission.online_admission.notLogin.AdmissionNotLoginActivity
import com.lorvatro.englishschools.ui.home.admission.online_admission.steps.AdmissionStepsActivity
import com.lorvatro.englishschools.ui.home.admission.questions_answers.QuestionsAnswersActivity
import com.lorvatro.englishschools.ui.home.admission.requests.AdmissionRequestsActivity
import com.lorvatro.englishschools.ui.home.school.details.DetailsActivity
import com.lorvatro.englishschools.ui.home.settings.contact_us.ContactUsActivity
import com.lorvatro.englishschools.ui.home.settings.contact_us.terms_conditions.TermsConditionsActivity
import com.lorvatro.englishschools.ui.splash.SplashActivity
import com.lorvatro.englishschools.ui.user.ProfileActivity
import com.lorvatro.englishschools.ui.user.login.profile.ProfileTeacherActivity
import com.lorvatro.englishschools.utils.SchoolConstant
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import kotlinx.android.synthetic.main.text_list_item.view.*
import java.util.Locale

/**
 * The titles are fixed when the adapter is constructed, and no method changes them later, so a
 * change of login state or school needs a new adapter. context serves both for resources and for
 * startActivity, and most launches set no FLAG_ACTIVITY_NEW_TASK, so it must be an Activity
 * context.
 */
class ListTextAdapter(
    val context: Context,
    val screenType: String?
) : RecyclerView.Adapter<ListTextAdapter.CustomHolder>() {

    /**
     * Title of the "why work with" row, built at runtime from the school name. It is kept as a
     * field because the click handler must compare against this exact string, and it is only set
     * on the TEACHING_STAFF screen.
     */
    private var whyWorkWith: String = ""
    /**
     * Text of the school fees row, copied from R.string.school_fees on the ADMISSION screen and
     * matched by the click handler. Unlike the other fields it is public.
     */
    var schoolFees: String = ""
    /**
     * Row titles in display order. It stays null when screenType is none of the five handled
     * values, and getItemCount unwraps it with !!, so callers must pass one of those values.
     */
    private var titles: MutableList<String>? = null

    init {
        // Each branch starts from the full list for its screen and then drops what a school does
        // not offer. MutableList.remove drops the first equal string and does nothing when the
        // string is absent, so removals of titles that are already gone are harmless.
        if (screenType == "STUDENTS_PARENTS") {
            titles = mutableListOf(
                context.resources.getString(R.string.activities_clubs),
                context.resources.getString(R.string.competitions),
                context.resources.getString(R.string.athletics),
                context.resources.getString(R.string.parental_involvement),
                context.resources.getString(R.string.school_uniform),
                context.resources.getString(R.string.counselling)
            )

            // The selected school is read again for each comparison. A null school gives a null
            // id, which matches no block and leaves the full list.
            if (SharedPreferenceHelper.getSelectedSchool(context)?.id == SchoolConstant.IAK) {
                titles?.remove(context.resources.getString(R.string.competitions))
                titles?.remove(context.resources.getString(R.string.athletics))
                titles?.remove(context.resources.getString(R.string.parental_involvement))
            }
            if (SharedPreferenceHelper.getSelectedSchool(context)?.id == SchoolConstant.ESG) {
                titles?.remove(context.resources.getString(R.string.competitions))
                titles?.remove(context.resources.getString(R.string.athletics))
                titles?.remove(context.resources.getString(R.string.counselling))
            }
            if (SharedPreferenceHelper.getSelectedSchool(context)?.id == SchoolConstant.OXFORD) {
                titles?.remove(context.resources.getString(R.string.athletics))
                titles?.remove(context.resources.getString(R.string.parental_involvement))
            }

            // For these two schools the list is reshaped, not only pruned. Traced: inserting
            // activities at 1 gives [activities_clubs, activities, competitions, athletics,
            // parental_involvement, school_uniform, counselling]. The four removals leave
            // [activities, parental_involvement, counselling], and inserting clubs_athletes at 0
            // gives [clubs_athletes, activities, parental_involvement, counselling]. The swap
            // below then puts parents_meeting at index 2.
            if (SharedPreferenceHelper.getSelectedSchool(context)?.id == SchoolConstant.ALGAMEEL
                ||
                SharedPreferenceHelper.getSelectedSchool(context)?.id == SchoolConstant.ACADEMY
            ) {
                titles?.add(1, context.resources.getString(R.string.activities))
                titles?.remove(context.resources.getString(R.string.competitions))
                titles?.remove(context.resources.getString(R.string.athletics))
                titles?.remove(context.resources.getString(R.string.school_uniform))
                titles?.remove(context.resources.getString(R.string.activities_clubs))
                titles?.add(0, context.resources.getString(R.string.clubs_athletes))

                // parents meeting takes the place of parental involvement
                val index =
                    titles?.indexOf(context.resources.getString(R.string.parental_involvement))
                // indexOf returns -1 when the string is missing, and removeAt would then throw, so
                // this relies on parental_involvement surviving the steps above. The same index is
                // reused so that the replacement keeps the removed entry's position.
                titles?.removeAt(index!!)
                titles?.add(
                    index!!,
                    context.resources.getString(R.string.parents_meeting)
                )
            }

        } else if (screenType == "ACADEMIC_LIFE") {
            // Eight base rows. For example, IAK drops buses, alumni and igcse and ends with five
            // rows: early years, primary and secondary, Arabic and Islamic studies, technology and
            // pastoral.
            titles = mutableListOf(
                context.resources.getString(R.string.early_years_foundation_stage),
                context.resources.getString(R.string.primary_secondary),
                context.resources.getString(R.string.igcse),
                context.resources.getString(R.string.arabic_islamic_studies),
                context.resources.getString(R.string.technology),
                context.resources.getString(R.string.pastoral),
                context.resources.getString(R.string.alumni),
                context.resources.getString(R.string.buses)
            )

            if (SharedPreferenceHelper.getSelectedSchool(context)?.id == SchoolConstant.IAK) {
                titles?.remove(context.resources.getString(R.string.buses))
                titles?.remove(context.resources.getString(R.string.alumni))
                titles?.remove(context.resources.getString(R.string.igcse))
            }
            // ESG keeps six rows, and OXFORD below keeps five; no school on this screen gets
            // inserted or swapped rows.
            if (SharedPreferenceHelper.getSelectedSchool(context)?.id == SchoolConstant.ESG) {
                titles?.remove(context.resources.getString(R.string.buses))
                titles?.remove(context.resources.getString(R.string.technology))
            }
            if (SharedPreferenceHelper.getSelectedSchool(context)?.id == SchoolConstant.OXFORD) {
                titles?.remove(context.resources.getString(R.string.alumni))
                titles?.remove(context.resources.getString(R.string.buses))
                titles?.remove(context.resources.getString(R.string.technology))
            }

        } else if (screenType == "TEACHING_STAFF") {
            // Built from the selected school's name, so the TEACHING_STAFF screen requires a
            // selected school with a non-null name, or the !! throws. The " ?" suffix is part of
            // the text that the click handler later compares.
            whyWorkWith =
                context.getString(R.string.why_work_with) + " " + SharedPreferenceHelper.getSelectedSchool(
                    context
                )?.name!! + " ?"
            titles = mutableListOf(
                context.resources.getString(R.string.our_staff),
                context.resources.getString(R.string.professional_development),
                whyWorkWith,
                context.resources.getString(R.string.vacancies),
                context.resources.getString(R.string.teaching_staff),
                context.resources.getString(R.string.staff_accommodation),
            )

            // Out of the six base rows, OXFORD keeps our staff, vacancies and teaching staff. ESG
            // and IAK lose only staff accommodation, and ACADEMY or ALGAMEEL keep just vacancies
            // and teaching staff.
            if (SharedPreferenceHelper.getSelectedSchool(context)?.id == SchoolConstant.OXFORD) {
                titles?.remove(context.resources.getString(R.string.professional_development))
                // Removing by the stored whyWorkWith value works because the list holds that same
                // string.
                titles?.remove(whyWorkWith)
                titles?.remove(context.resources.getString(R.string.staff_accommodation))
            }
            if (SharedPreferenceHelper.getSelectedSchool(context)?.id == SchoolConstant.ESG) {
                titles?.remove(context.resources.getString(R.string.staff_accommodation))
            }
            if (SharedPreferenceHelper.getSelectedSchool(context)?.id == SchoolConstant.IAK) {
                titles?.remove(context.resources.getString(R.string.staff_accommodation))
            }

            if (SharedPreferenceHelper.getSelectedSchool(context)?.id == SchoolConstant.ACADEMY
                ||
                SharedPreferenceHelper.getSelectedSchool(context)?.id == SchoolConstant.ALGAMEEL
            ) {
                titles?.remove(context.resources.getString(R.string.our_staff))
                titles?.remove(context.resources.getString(R.string.professional_development))
                titles?.remove(whyWorkWith)
                titles?.remove(context.resources.getString(R.string.staff_accommodation))
            }

        } else if (screenType == "ADMISSION") {
            // Stored in a field so the click handler can match the fees row by the same text.
            schoolFees = context.getString(R.string.school_fees)
            titles = mutableListOf(
                context.resources.getString(R.string.admission),
                context.resources.getString(R.string.admission_process),
                context.resources.getString(R.string.guidelines),
                schoolFees,
                context.resources.getString(R.string.registration_procedure),
                context.resources.getString(R.string.admission_department_letter),
                context.resources.getString(R.string.school_policy),
                context.resources.getString(R.string.frequently_asked_questions),
                context.resources.getString(R.string.admission_requests),
                context.resources.getString(R.string.online_admission)
            )

            // Ten base rows. For example, ESG below drops four and keeps admission process,
            // guidelines, school fees, frequently asked questions, admission requests and online
            // admission, before the login check at the end of this branch.
            if (SharedPreferenceHelper.getSelectedSchool(context)?.id == SchoolConstant.IAK) {
                titles?.remove(context.resources.getString(R.string.guidelines))
                titles?.remove(context.resources.getString(R.string.admission))
                titles?.remove(context.resources.getString(R.string.admission_process))
            }
            if (SharedPreferenceHelper.getSelectedSchool(context)?.id == SchoolConstant.ESG) {
                titles?.remove(context.resources.getString(R.string.admission))
                titles?.remove(context.resources.getString(R.string.registration_procedure))
                titles?.remove(context.resources.getString(R.string.admission_department_letter))
                titles?.remove(context.resources.getString(R.string.school_policy))
            }

            if (SharedPreferenceHelper.getSelectedSchool(context)?.id == SchoolConstant.OXFORD) {
                titles?.remove(context.resources.getString(R.string.admission_process))
                titles?.remove(context.resources.getString(R.string.registration_procedure))
                titles?.remove(context.resources.getString(R.string.admission_department_letter))
                titles?.remove(context.resources.getString(R.string.school_policy))
            }

            // After the five removals the list is [guidelines, school fees, FAQ, admission
            // requests, online admission]. The insert and the swap below act on that shape.
            if (SharedPreferenceHelper.getSelectedSchool(context)?.id == SchoolConstant.ALGAMEEL
                ||
                SharedPreferenceHelper.getSelectedSchool(context)?.id == SchoolConstant.ACADEMY
            ) {
                titles?.remove(context.resources.getString(R.string.admission))
                titles?.remove(context.resources.getString(R.string.admission_process))
                titles?.remove(context.resources.getString(R.string.registration_procedure))
                titles?.remove(context.resources.getString(R.string.admission_department_letter))
                titles?.remove(context.resources.getString(R.string.school_policy))
                // Index 3 counts from the pruned list, giving [guidelines, school fees, FAQ,
                // school uniform, admission requests, online admission].
                titles?.add(3, context.resources.getString(R.string.school_uniform))

                // common questions takes the place of frequently asked questions
                val index =
                    titles?.indexOf(context.resources.getString(R.string.frequently_asked_questions))
                // FAQ sits at index 2 here and common_questions takes that slot. As in the
                // students and parents branch, indexOf would give -1 and removeAt would throw if
                // FAQ were already gone.
                titles?.removeAt(index!!)
                titles?.add(
                    index!!,
                    context.resources.getString(R.string.common_questions)
                )
            }

            // Runs for every school, after the school-specific edits, and the code treats an empty
            // USER_LOGGED value as logged out. For example, ALGAMEEL when logged out ends with
            // guidelines, school fees, common questions, school uniform and online admission.
            if (SharedPreferenceHelper.getSavedValue(
                    context,
                    "USER_LOGGED"
                ).isEmpty()
            )
                titles?.remove(context.resources.getString(R.string.admission_requests))

        } else if (screenType == "SETTINGS") {
            // Four rows, with no per-school changes on this screen.
            titles = mutableListOf(
                context.resources.getString(R.string.profile),
                context.resources.getString(R.string.contact_us),
                context.resources.getString(R.string.terms_conditions),
                context.resources.getString(R.string.language),
            )

            // Because the profile row is removed here when logged out, the profile click branch
            // only runs for a logged-in user.
            if (SharedPreferenceHelper.getSavedValue(
                    context,
                    "USER_LOGGED"
                ).isEmpty()
            )
                titles?.remove(context.resources.getString(R.string.profile))
        }

        // Logs the final row count; it does not affect the list.
        Log.e("init::", titles?.size.toString())
    }

    /**
     * Throws when titles is null; see the titles field.
     */
    override fun getItemCount(): Int {
        return titles?.size!!
    }

    /**
     * Inflates text_list_item without attaching it, leaving that to RecyclerView. Every row uses
     * this one layout and there is a single view type.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): CustomHolder {
        return CustomHolder(
            LayoutInflater.from(context).inflate(R.layout.text_list_item, viewGroup, false)
        )
    }

    /**
     * Each bind sets the title and installs a new click listener, replacing the one left by the
     * holder's previous position.
     */
    override fun onBindViewHolder(holder: CustomHolder, position: Int) {
        holder.itemView.titleTV?.text = titles!![position]

        // check current locale
        val locale: Locale = Locale.getDefault()
        // For Arabic the arrow's rotation is set to 0. For other languages the arrow keeps the
        // rotation the layout gives it.
        val lang: String = locale.getLanguage()
        Log.e("Locale: ", lang)
        if (lang.equals("ar", ignoreCase = true)) {
            holder.itemView.arrow?.rotation = 0f
        }

        // Dispatch compares the row's displayed text with resource strings in order and takes the
        // first match, so two titles with identical text would both go to the earlier branch.
        // position is captured at bind time and only logged.
        holder.itemView.setOnClickListener {
            Log.e("List setOnClickListener", position.toString() + "  - " + holder.itemView.titleTV?.text)

            // clubs_athletes, which replaces activities and clubs for ALGAMEEL and ACADEMY, opens
            // the same page.
            if (holder.itemView.titleTV?.text == context.resources.getString(R.string.activities_clubs)
                || holder.itemView.titleTV?.text == context.resources.getString(R.string.clubs_athletes)
            ) {
                val intent = Intent(context, DetailsActivity::class.java)
                // SCREEN_TYPE goes with every DetailsActivity launch, so the receiving screen gets
                // both the list it came from and the page.
                intent.putExtra("SCREEN_TYPE", screenType)
                intent.putExtra("PAGE_NAME", "ACTIVITIES_CLUBS")
                context.startActivity(intent)
            } else if (holder.itemView.titleTV?.text == context.resources.getString(R.string.activities)) {
                val intent = Intent(context, DetailsActivity::class.java)
                intent.putExtra("SCREEN_TYPE", screenType)
                intent.putExtra("PAGE_NAME", "ACTIVITIES")
                context.startActivity(intent)
            } else if (holder.itemView.titleTV?.text == context.resources.getString(R.string.athletics)
                || holder.itemView.titleTV?.text == context.resources.getString(R.string.competitions)
            ) {
                // Athletics and competitions both open the ATHLETICS page.
                val intent = Intent(context, DetailsActivity::class.java)
                intent.putExtra("SCREEN_TYPE", screenType)
                intent.putExtra("PAGE_NAME", "ATHLETICS")
                context.startActivity(intent)
            } else if (holder.itemView.titleTV?.text == context.resources.getString(R.string.parental_involvement)
                || holder.itemView.titleTV?.text == context.resources.getString(R.string.parents_meeting)
            ) {
                // parents_meeting, the swapped-in title, opens the same page as parental
                // involvement.
                val intent = Intent(context, DetailsActivity::class.java)
                intent.putExtra("SCREEN_TYPE", screenType)
                intent.putExtra("PAGE_NAME", "PARENTAL_INVOLVEMENT")
                context.startActivity(intent)
            } else if (holder.itemView.titleTV?.text == context.resources.getString(R.string.school_uniform)) {
                // The same page name is reached from two lists: school uniform is a students and
                // parents row and also an inserted admission row for ALGAMEEL and ACADEMY, and
                // SCREEN_TYPE differs between them.
                val intent = Intent(context, DetailsActivity::class.java)
                intent.putExtra("SCREEN_TYPE", screenType)
                intent.putExtra("PAGE_NAME", "SCHOOL_UNIFORM")
                context.startActivity(intent)
            } else if (holder.itemView.titleTV?.text == context.resources.getString(R.string.counselling)) {
                val intent = Intent(context, DetailsActivity::class.java)
                intent.putExtra("SCREEN_TYPE", screenType)
                intent.putExtra("PAGE_NAME", "COUNSELLING")
                context.startActivity(intent)
            } else if (holder.itemView.titleTV?.text == context.resources.getString(R.string.early_years_foundation_stage)) {
                val intent = Intent(context, DetailsActivity::class.java)
                intent.putExtra("SCREEN_TYPE", screenType)
                intent.putExtra("PAGE_NAME", "EARLY_YEARS")
                context.startActivity(intent)
            } else if (holder.itemView.titleTV?.text == context.resources.getString(R.string.primary_secondary)) {
                val intent = Intent(context, DetailsActivity::class.java)
                intent.putExtra("SCREEN_TYPE", screenType)
                intent.putExtra("PAGE_NAME", "PRIMARY_SECONDARY")
                context.startActivity(intent)
            } else if (holder.itemView.titleTV?.text == context.resources.getString(R.string.igcse)) {
                val intent = Intent(context, DetailsActivity::class.java)
                intent.putExtra("SCREEN_TYPE", screenType)
                intent.putExtra("PAGE_NAME", "IGCSAE")
                context.startActivity(intent)
            } else if (holder.itemView.titleTV?.text == context.resources.getString(R.string.arabic_islamic_studies)) {
                val intent = Intent(context, DetailsActivity::class.java)
                intent.putExtra("SCREEN_TYPE", screenType)
                intent.putExtra("PAGE_NAME", "ARABIC_ISLAMIC_STUDIES")
                context.startActivity(intent)
            } else if (holder.itemView.titleTV?.text == context.resources.getString(R.string.technology)) {
                val intent = Intent(context, DetailsActivity::class.java)
                intent.putExtra("SCREEN_TYPE", screenType)
                intent.putExtra("PAGE_NAME", "TECHNOLOGY")
                context.startActivity(intent)
            } else if (holder.itemView.titleTV?.text == context.resources.getString(R.string.pastoral)) {
                val intent = Intent(context, DetailsActivity::class.java)
                intent.putExtra("SCREEN_TYPE", screenType)
                intent.putExtra("PAGE_NAME", "PASTORAL")
                context.startActivity(intent)
            } else if (holder.itemView.titleTV?.text == context.resources.getString(R.string.alumni)) {
                val intent = Intent(context, DetailsActivity::class.java)
                intent.putExtra("SCREEN_TYPE", screenType)
                intent.putExtra("PAGE_NAME", "ALUMNI")
                context.startActivity(intent)
            } else if (holder.itemView.titleTV?.text == context.resources.getString(R.string.buses)) {
                val intent = Intent(context, DetailsActivity::class.java)
                intent.putExtra("SCREEN_TYPE", screenType)
                intent.putExtra("PAGE_NAME", "BUSES")
                context.startActivity(intent)
            } else if (holder.itemView.titleTV?.text == context.resources.getString(R.string.our_staff)) {
                val intent = Intent(context, DetailsActivity::class.java)
                intent.putExtra("SCREEN_TYPE", screenType)
                intent.putExtra("PAGE_NAME", "OUR_STAFF")
                context.startActivity(intent)
            } else if (holder.itemView.titleTV?.text == context.resources.getString(R.string.professional_development)) {
                val intent = Intent(context, DetailsActivity::class.java)
                intent.putExtra("SCREEN_TYPE", screenType)
                intent.putExtra("PAGE_NAME", "PROFESSIONAL_DEVELOPMENT")
                context.startActivity(intent)
            } else if (holder.itemView.titleTV?.text == whyWorkWith) {
                // Matched against the field, not a resource, because this title includes the
                // school name.
                val intent = Intent(context, DetailsActivity::class.java)
                intent.putExtra("SCREEN_TYPE", screenType)
                intent.putExtra("PAGE_NAME", "WHY_WORK")
                context.startActivity(intent)
            } else if (holder.itemView.titleTV?.text == context.resources.getString(R.string.vacancies)) {
                val intent = Intent(context, DetailsActivity::class.java)
                intent.putExtra("SCREEN_TYPE", screenType)
                intent.putExtra("PAGE_NAME", "VACANCIES")
                // Only this launch sets FLAG_ACTIVITY_NEW_TASK. Assigning flags replaces any flags
                // the intent had, which is none for a new Intent.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
            } else if (holder.itemView.titleTV?.text == context.resources.getString(R.string.teaching_staff)) {
                val intent = Intent(context, DetailsActivity::class.java)
                intent.putExtra("SCREEN_TYPE", screenType)
                intent.putExtra("PAGE_NAME", "TEACHING_STAFF")
                context.startActivity(intent)
            } else if (holder.itemView.titleTV?.text == context.resources.getString(R.string.staff_accommodation)) {
                val intent = Intent(context, DetailsActivity::class.java)
                intent.putExtra("SCREEN_TYPE", screenType)
                intent.putExtra("PAGE_NAME", "STAFF_ACCOMMODATION")
                context.startActivity(intent)
            } else if (holder.itemView.titleTV?.text == context.resources.getString(R.string.staff_handbook)) {
                val intent = Intent(context, DetailsActivity::class.java)
                intent.putExtra("SCREEN_TYPE", screenType)
                intent.putExtra("PAGE_NAME", "STAFF_HANDBOOK")
                context.startActivity(intent)
            } else if (holder.itemView.titleTV?.text == context.resources.getString(R.string.guidelines)) {
                val intent = Intent(context, DetailsActivity::class.java)
                intent.putExtra("SCREEN_TYPE", screenType)
                intent.putExtra("PAGE_NAME", "GUIDELINES")
                context.startActivity(intent)
            } else if (holder.itemView.titleTV?.text == schoolFees) {
                // Matched against the stored fees text set in the ADMISSION branch.
                val intent = Intent(context, DetailsActivity::class.java)
                intent.putExtra("SCREEN_TYPE", screenType)
                intent.putExtra("PAGE_NAME", "SCHOOL_FEES")
                context.startActivity(intent)
            } else if (holder.itemView.titleTV?.text == context.resources.getString(R.string.registration_procedure)) {
                val intent = Intent(context, DetailsActivity::class.java)
                intent.putExtra("SCREEN_TYPE", screenType)
                intent.putExtra("PAGE_NAME", "REGISTERATION_PROCEDURE")
                context.startActivity(intent)
            } else if (holder.itemView.titleTV?.text == context.resources.getString(R.string.admission_department_letter)) {
                val intent = Intent(context, DetailsActivity::class.java)
                intent.putExtra("SCREEN_TYPE", screenType)
                intent.putExtra("PAGE_NAME", "DEPARTMENT_LETTER")
                context.startActivity(intent)
            } else if (holder.itemView.titleTV?.text == context.resources.getString(R.string.frequently_asked_questions)
                || holder.itemView.titleTV?.text == context.resources.getString(R.string.common_questions)
            ) {
                // Both question titles open the questions screen with no extras.
                val intent = Intent(context, QuestionsAnswersActivity::class.java)
                context.startActivity(intent)
            } else if (holder.itemView.titleTV?.text == context.resources.getString(R.string.school_policy)) {
                val intent = Intent(context, DetailsActivity::class.java)
                intent.putExtra("SCREEN_TYPE", screenType)
                intent.putExtra("PAGE_NAME", "SCHOOL_POLICY")
                context.startActivity(intent)
            } else if (holder.itemView.titleTV?.text == context.resources.getString(R.string.admission_process)) {
                val intent = Intent(context, DetailsActivity::class.java)
                intent.putExtra("SCREEN_TYPE", screenType)
                intent.putExtra("PAGE_NAME", "ADMISSION_PROCESS")
                context.startActivity(intent)
            } else if (holder.itemView.titleTV?.text == context.resources.getString(R.string.admission)) {
                val intent = Intent(context, DetailsActivity::class.java)
                intent.putExtra("SCREEN_TYPE", screenType)
                intent.putExtra("PAGE_NAME", "ADMISSION")
                context.startActivity(intent)
            } else if (holder.itemView.titleTV?.text == context.resources.getString(R.string.online_admission)) {
                // Uses the same empty USER_LOGGED test as the constructor. Logged-out users get
                // AdmissionNotLoginActivity, and logged-in users start the steps screen with
                // operation set to add.
                if (SharedPreferenceHelper.getSavedValue(
                        context,
                        "USER_LOGGED"
                    ).isEmpty()
                ) {
                    val intent = Intent(context, AdmissionNotLoginActivity::class.java)
                    context.startActivity(intent)
                } else {
                    val intent = Intent(context, AdmissionStepsActivity::class.java)
                    intent.putExtra("operation", "add")
                    context.startActivity(intent)
                }
            } else if (holder.itemView.titleTV?.text == context.resources.getString(R.string.admission_requests)) {
                val intent = Intent(context, AdmissionRequestsActivity::class.java)
                context.startActivity(intent)
            } else if (holder.itemView.titleTV?.text == context.resources.getString(R.string.profile)) {
                // Only the exact value USER_TYPE_PARENT_STUDENT opens ProfileActivity; any other
                // stored value, including an empty one, opens the teacher profile.
                if (SharedPreferenceHelper.getSavedValue(
                        context,
                        "USER_TYPE_LOGGED"
                    ) == "USER_TYPE_PARENT_STUDENT"
                ) {
                    val intent = Intent(context, ProfileActivity::class.java)
                    context.startActivity(intent)
                } else {
                    val intent = Intent(context, ProfileTeacherActivity::class.java)
                    context.startActivity(intent)
                }
            } else if (holder.itemView.titleTV?.text == context.resources.getString(R.string.contact_us)) {
                val intent = Intent(context, ContactUsActivity::class.java)
                intent.putExtra("SCREEN_TYPE", screenType)
                intent.putExtra("PAGE_NAME", "GUIDELINES")
                context.startActivity(intent)
            } else if (holder.itemView.titleTV?.text == context.resources.getString(R.string.terms_conditions)) {
                val intent = Intent(context, TermsConditionsActivity::class.java)
                context.startActivity(intent)
            } else if (holder.itemView.titleTV?.text == context.resources.getString(R.string.language)) {
                // The language row opens a dialog instead of starting a new screen.
                showLanguageDialog(context)
            }
        }
    }

    /**
     * Shows a cancelable dialog whose English and Arabic radio buttons are preselected from
     * APP_LANG. lang starts as the saved value and follows the radio group. The continue button
     * stores lang only when it is en or ar, closes the dialog, and restarts from SplashActivity
     * when lang differs from the saved value, ignoring case. Cancelling the dialog saves nothing.
     */
    private fun showLanguageDialog(context: Context) {
        var lang: String?
        val dialog = Dialog(context)

        // The title feature has to be dropped before setContentView; requestWindowFeature must
        // come before content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.language_dialog)
        dialog.show()

        // Kept unchanged in savedLanguage so the continue button can tell whether the choice
        // differs from what was stored.
        val savedLanguage = SharedPreferenceHelper.getSavedValue(
            context,
            "APP_LANG"
        )

        // If the saved value is neither en nor ar, no radio starts checked. Pressing continue
        // without a choice then leaves lang equal to the saved value, so nothing is saved and
        // there is no restart.
        lang = savedLanguage
        if (lang.equals("en", ignoreCase = true))
            dialog.findViewById<RadioButton>(R.id.englishRadio)?.isChecked = true
        else if (lang.equals("ar", ignoreCase = true))
            dialog.findViewById<RadioButton>(R.id.arabicRadio)?.isChecked = true

        // The listener is attached after the preselection above, so setting isChecked there does
        // not fire it. Choosing the button that is already checked does not fire it either.
        dialog.findViewById<RadioGroup>(R.id.radioGroup)
            ?.setOnCheckedChangeListener { _, checkedId ->
                if (checkedId == R.id.englishRadio) {
                    lang = "en"
                } else if (checkedId == R.id.arabicRadio) {
                    lang = "ar"
                }
            }
        dialog.findViewById<MaterialButton>(R.id.continueBtn)?.setOnClickListener {
            if (lang?.equals("en", ignoreCase = true) == true) {
                SharedPreferenceHelper.saveValue(context, "APP_LANG", "en")

            } else if (lang?.equals("ar", ignoreCase = true) == true) {
                SharedPreferenceHelper.saveValue(context, "APP_LANG", "ar")
            }
            dialog.dismiss()
            // restart from the splash screen so the new language is applied
            if (!savedLanguage.equals(lang, ignoreCase = true)) {
                val intent = Intent(context, SplashActivity::class.java)
                // CLEAR_TASK with NEW_TASK removes the task's existing activities and starts the
                // splash screen as a new task root. Example: saved en and Arabic chosen, so ar is
                // stored and the app restarts; saved en and English kept, so en is stored again
                // and nothing restarts.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        }
        // Window sizing is applied after show(): the dialog spans the screen width, its height
        // fits the content, and it is centred.
        dialog.window?.setLayout(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        dialog.window?.setGravity(Gravity.CENTER)
    }

    /**
     * Holds only the row view. The bind code reaches titleTV and arrow through the synthetic view
     * properties of text_list_item.
     */
    inner class CustomHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
