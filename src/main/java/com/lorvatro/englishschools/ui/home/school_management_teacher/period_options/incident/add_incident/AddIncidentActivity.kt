/*
 * Collects the fields of a discipline incident through drop-down pickers and a date dialog, then
 * hands them to the presenter to submit. onCreate asks the presenter for buildings, class rooms,
 * locations, year levels and violation categories, and each list is handled in a matching Success
 * callback, which stores it and binds it to its picker. Some pickers form chains: a year level
 * requests classes, a class requests students and a violation category requests violations, and
 * each choice clears the picks below it. The selected fields start null and stay null until an
 * item is picked, and checkValidation relies on that before the add button calls
 * presenter.addIncident. One location picker is shared by three lists and switches between them by
 * the chosen location type.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.incident.add_incident

import android.app.DatePickerDialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.base.BaseActivity
import com.lorvatro.englishschools.ui.common.adapters.ATVAdapter
import com.lorvatro.englishschools.ui.common.response.IdName
import com.lorvatro.englishschools.ui.home.school_management.disciplines.DisciplinesResponse
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util

import kotlinx.android.synthetic.main.activity_add_incident.*

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

@Suppress("DEPRECATION")
class AddIncidentActivity : BaseActivity<AddIncidentPresenter>(), AddIncidentView {
    /**
     * Backing lists for the pickers; each success callback swaps in a new list and then reruns the
     * matching handle method, so the picker gets a fresh adapter over the new list.
     */
    var yearLevelList: MutableList<IdName> = mutableListOf()
    var classesList: MutableList<IdName> = mutableListOf()
    var studentList: MutableList<IdName> = mutableListOf()
    var violationList: MutableList<IdName> = mutableListOf()
    var violationCategoryList: MutableList<IdName> = mutableListOf()
    var locationList: MutableList<IdName> = mutableListOf()
    var classRoomList: MutableList<IdName> = mutableListOf()
    var buildingList: MutableList<IdName> = mutableListOf()
    /**
     * Ids chosen in the pickers; null means nothing is picked, and checkValidation treats null as
     * a missing field.
     */
    var selectedYearLevelId: Long? = null
    var selectedClassId: Long? = null
    var selectedStudentId: Long? = null
    var selectedViolationCategoryId: Long? = null
    var selectedViolationId: Long? = null
    var selectedLocationId: Long? = null
    var selectedClassRoomId: Long? = null
    var selectedBuildingId: Long? = null
    /**
     * Position in the repeated list plus one, so the first entry gives 1; null until an entry is
     * picked.
     */
    var isRepeated:Int?=null
    var oldIncident:DisciplinesResponse.Data?=null
    /**
     * Set to 1, 2 or 3 by the location type picker; it decides which list locationATV shows and
     * which of the three location ids a pick fills.
     */
    var locationType:Int?=null
    /**
     * Locale.ENGLISH keeps the date digits and pattern independent of the app locale set in
     * attachBaseContext.
     */
    val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
    override fun instantiatePresenter(): AddIncidentPresenter {
        // Stores a base URL under the CURRENT_BASE_URL key before the presenter is built.
        SharedPreferenceHelper.saveValue(this, "CURRENT_BASE_URL", "https://schools.example/api/v1/")
        return AddIncidentPresenter(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onViewDestroyed()
    }

    override fun attachBaseContext(newBase: Context?) {
        // Wraps the base context with the result of Util.setLocale, so resources and strings on
        // this screen are read through that context.
        super.attachBaseContext(Util.setLocale(newBase))
    }

    override fun showNoResult() {
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_incident)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.navigationBarColor = ContextCompat.getColor(this, R.color.primaryTeacher)
            window.statusBarColor = ContextCompat.getColor(this, R.color.primaryTeacher)
        }
        // All five lists are requested up front; the three location lists load before any location
        // type is picked, so switching types later needs no new request.
        presenter.getBuilding()
        presenter.getClassRooms()
        presenter.getLocations()
        presenter.getYearsLevel()
        presenter.getViolationCategories()
        // The repeated and location type pickers use fixed string arrays, so they are bound right
        // away rather than in a callback.
        handleLocationTypeATV()
        handleRepeatedATV()
        addBtn.setOnClickListener{
            // checkValidation runs first on every tap, so its error marks show whatever the
            // operation is; only the add operation reaches addIncident.
            if(checkValidation()&&intent.extras?.getString("operation")=="add"){
                    val date=dateBtn.text.toString()
                    // Year level, class, violation category, location type and the three location
                    // ids are passed as they are; the location picker keeps at most one of the
                    // three location ids set.
                    val yearLevelTeacherId=selectedYearLevelId
                    val teacherClassId=selectedClassId
                    val studentId=selectedStudentId
                    val violationCategoryId=selectedViolationCategoryId
                    val violationId=selectedViolationId
                    val repeated=isRepeated
                    val locationType=locationType
                    val classroomId=selectedClassRoomId
                    val buildingId=selectedBuildingId
                    val locationId=selectedLocationId
                    val description=descriptionET.text.toString()
                    val note=noteET.text.toString()
                    // studentId, violationId and repeated cannot be null here, because
                    // checkValidation returned true only after requiring them.
                    presenter.addIncident(date,yearLevelTeacherId,teacherClassId, studentId!!, violationCategoryId,
                            violationId!!,repeated!!,locationType,classroomId,buildingId,locationId,description,note)
                }

        }
        // Finishing and restarting with the same intent keeps the extras, so onCreate runs again
        // and repeats every list request.
        noInternetBtn?.setOnClickListener{
            this.finish()
            this.startActivity(intent)
        }
        // Only the titles change when operation is not add; the fields start empty in both cases.
        if(intent.extras?.getString("operation")=="add"){
                titleTV?.text=getString(R.string.add_incident)
            }else{
                addBtn?.text=getString(R.string.save_incident)
                titleTV.text=getString(R.string.edit_incident)
            }
        backBtn.setOnClickListener{finish()}
        dateBtn.setOnClickListener{showDatePicker()}
    }
    /**
     * Checks every field instead of stopping at the first gap, so all missing fields get an error
     * mark in one pass; a filled field has its old mark cleared.
     */
    fun checkValidation():Boolean{
            var result = true

            if (dateBtn.text.toString().isEmpty()) {
                result = false
                dateBtn.error = getString(R.string.empty_field)
            } else {
                dateBtn.error = null
            }

            if(selectedYearLevelId==null){
                result=false
                yearLevelATV.error = getString(R.string.empty_field)
            }else{
                yearLevelATV.error = null
            }

            if(selectedClassId==null){
                result=false
                classATV.error = getString(R.string.empty_field)
            }else{
                classATV.error = null
            }

            if(selectedStudentId==null){
                result=false
                studentATV.error = getString(R.string.empty_field)
            }else{
                studentATV.error = null
            }

            if(selectedViolationCategoryId==null){
                result=false
                violationCategoryATV.error = getString(R.string.empty_field)
            }else{
                violationCategoryATV.error = null
            }

            if(selectedViolationId==null){
                result=false
                violationATV.error = getString(R.string.empty_field)
            }else{
                violationATV.error = null
            }

            if(isRepeated==null){
                result=false
                repeatedATV.error = getString(R.string.empty_field)
            }else{
                repeatedATV.error = null
            }

            // The location passes if any one of the three ids is set; locationATV carries the
            // error for all three location types.
            if(selectedLocationId==null&&selectedClassRoomId==null&&selectedBuildingId==null){
                result=false
                locationATV.error = getString(R.string.empty_field)
            }else{
                locationATV.error = null
            }

            // The toast is shown once per failed check, however many fields are missing.
            if (result==false) {
                Toast.makeText(this,getString(R.string.insert_correct_complete_data_continue),Toast.LENGTH_SHORT).show()
            }
            return result

    }
    private fun showDatePicker() {
        val calendar = Calendar.getInstance()
        // DatePickerDialog gives a zero-based month, hence the +1.
        val dateSetListener =DatePickerDialog.OnDateSetListener { view, year, month, dayOfMonth ->
            val date = "$year-${month+1}-$dayOfMonth"
            // Parsing and formatting again pads the parts; month index 2 and day 5 in year Y give
            // "Y-3-5", which becomes "Y-03-05".
            dateBtn.text=formatter.format(formatter.parse(date))
        }

        // The dialog opens on the current date.
        val datePickerDialog = DatePickerDialog(this,dateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)
        )
        datePickerDialog.show()
    }
    override fun showProgressbar() {
        // Hides the no-internet view so a retry does not leave it over the progress bar.
        Util.setViewVisibility(View.GONE,noInternetView)
        progressBar?.visibility =View.VISIBLE
    }

    override fun hideProgressbar() {
        progressBar?.visibility =View.GONE
    }

    override fun showNetworkFailure() {
        // Hides the content as well as the progress bar, leaving only the no-internet view and its
        // retry button.
        Util.setViewVisibility(View.GONE,progressBar,containerLayout)
        Util.setViewVisibility(View.VISIBLE,noInternetView)
    }
    override fun showError() {
        val errorMsg = getString(R.string.error_happened)
        Util.showMsgDialog(this, errorMsg)
    }

    override fun addIncidentSuccess() {
        Toast.makeText(this,getString(R.string.completed_successfully),Toast.LENGTH_SHORT).show()
        // Closes the screen once the incident is saved.
        finish()
    }
    override fun yearsLevelSuccess(response: List<IdName>) {
        // A new list replaces the old one instead of being cleared, then the picker is rebound to
        // it.
        yearLevelList = mutableListOf()
        yearLevelList.addAll(response)
        handleYearLevel()
    }

    override fun classesSuccess(response: List<IdName>) {
        classesList = mutableListOf()
        classesList.addAll(response)
        handleClassATV()
    }

    override fun showStudents(response: List<IdName>) {
        studentList = mutableListOf()
        studentList.addAll(response)
        handleStudentATV()
    }

    /**
     * This list is bound when location type 3 is picked in handleLocationTypeATV, or here if
     * that type is already picked.
     */
    override fun locationsSuccess(response:List<IdName>) {
        locationList = mutableListOf()
        locationList.addAll(response)
        if(locationType==3) handleLocationATV(locationList)
    }

    override fun classRoomsSuccess(response: List<IdName>) {
        classRoomList = mutableListOf()
        classRoomList.addAll(response)
        // Same rule as locationsSuccess for type 1; if another type is showing, the list is only
        // kept until that type is picked.
        if(locationType==1) handleLocationATV(classRoomList)
    }

    override fun buildingSuccess(response: List<IdName>) {
        buildingList = mutableListOf()
        buildingList.addAll(response)
        // Same rule for type 2.
        if(locationType==2) handleLocationATV(buildingList)
    }

    override fun violationCategoriesSuccess(response: List<IdName>) {
        violationCategoryList = mutableListOf()
        violationCategoryList.addAll(response)
        // Bound as soon as it arrives, since the category has no parent picker.
        handleViolationCategoryATV()
    }

    override fun violationSuccess(response: List<IdName>) {
        violationList = mutableListOf()
        violationList.addAll(response)
        // Arrives after a category pick and replaces the violations of the previous category.
        handleViolationATV()
    }

    fun handleYearLevel() {
        val adapter = ATVAdapter(this, R.layout.drop_down_text, yearLevelList)
        yearLevelATV.setAdapter(adapter)
        // TYPE_NULL keeps the keyboard away so the field acts as a pick-only list; the touch
        // listener opens the drop-down itself.
        yearLevelATV.threshold = 1
        yearLevelATV.inputType = InputType.TYPE_NULL
        // Logs the item count at error level on each rebind.
        Log.e("adapter count: ", adapter.count.toString())
        // Opens the list on touch down only if it has items, then passes the event to the view's
        // own onTouchEvent so normal handling still runs; the true fallback applies only when v is
        // null.
        yearLevelATV.setOnTouchListener { v, event ->
            if (event?.action == MotionEvent.ACTION_DOWN) {
                if (yearLevelList.isNotEmpty()) {
                    yearLevelATV.showDropDown()
                }
            }
            v?.onTouchEvent(event) ?: true
        }
        yearLevelATV.setOnItemClickListener { _, _, position, _ ->
            selectedYearLevelId = yearLevelList[position].id
            // Classes and students depend on the year level, so both are cleared before classes
            // for the new level are requested.
            if (selectedYearLevelId != null) {
                selectedClassId=null
                classATV.setText("")
                selectedStudentId=null
                studentATV.setText("")
                presenter.getTeacherClasses(selectedYearLevelId as Long)
            }
        }
    }
    private fun handleClassATV(){
        val adapter = ATVAdapter(this, R.layout.drop_down_text, classesList)
        classATV.setAdapter(adapter)
        classATV.threshold = 1
        classATV.inputType = InputType.TYPE_NULL
        Log.e("adapter count: ", adapter.count.toString())
        classATV.setOnTouchListener { v, event ->
            if (event?.action == MotionEvent.ACTION_DOWN) {
                if (classesList.isNotEmpty()) {
                    classATV.showDropDown()
                }
            }
            v?.onTouchEvent(event) ?: true
        }
        classATV.setOnItemClickListener { _, _, position, _ ->
            selectedClassId=classesList[position].id
            // A new class clears the student, whose list depends on the class, before students are
            // requested.
            if(selectedClassId!=null){
                selectedStudentId=null
                studentATV.setText("")
               presenter.getStudents(selectedClassId)
            }
        }
    }
    private fun handleStudentATV(){
        val adapter = ATVAdapter(this, R.layout.drop_down_text, studentList)
        studentATV.setAdapter(adapter)
        studentATV.threshold = 1
        studentATV.inputType = InputType.TYPE_NULL
        Log.e("adapter count: ", adapter.count.toString())
        studentATV.setOnTouchListener { v, event ->
            if (event?.action == MotionEvent.ACTION_DOWN) {
                if (studentList.isNotEmpty()) {
                    studentATV.showDropDown()
                }
            }
            v?.onTouchEvent(event) ?: true
        }
        // The pick is stored directly; nothing depends on the student.
        studentATV.setOnItemClickListener { _, _, position, _ ->
            selectedStudentId=studentList[position].id
        }
    }
    private fun handleViolationCategoryATV(){
        val adapter = ATVAdapter(this, R.layout.drop_down_text, violationCategoryList)
        violationCategoryATV.setAdapter(adapter)
        violationCategoryATV.threshold = 1
        violationCategoryATV.inputType = InputType.TYPE_NULL
        violationCategoryATV.setOnTouchListener { v, event ->
            if (event?.action == MotionEvent.ACTION_DOWN) {
                if (violationCategoryList.isNotEmpty()) {
                    violationCategoryATV.showDropDown()
                }
            }
            v?.onTouchEvent(event) ?: true
        }
        // A new category clears the violation and its text before violations of that category are
        // requested.
        violationCategoryATV.setOnItemClickListener { _, _, position, _ ->
            selectedViolationCategoryId=violationCategoryList[position].id
            selectedViolationId=null
            violationATV.setText("")
            presenter.getViolation(selectedViolationCategoryId as Long)
        }
    }
    private fun handleViolationATV(){
        val adapter = ATVAdapter(this, R.layout.drop_down_text, violationList)
        violationATV.setAdapter(adapter)
        violationATV.threshold = 1
        violationATV.inputType = InputType.TYPE_NULL
        violationATV.setOnTouchListener { v, event ->
            if (event?.action == MotionEvent.ACTION_DOWN) {
                if (violationList.isNotEmpty()) {
                    violationATV.showDropDown()
                }
            }
            v?.onTouchEvent(event) ?: true
        }
        // Position indexes violationList, which is replaced whenever a new category's violations
        // arrive.
        violationATV.setOnItemClickListener { _, _, position, _ ->
            selectedViolationId=violationList[position].id
        }
    }
    private fun handleRepeatedATV(){
        val adapter = ATVAdapter(this, R.layout.drop_down_text, resources.getStringArray(R.array.repeated_list))
        repeatedATV.setAdapter(adapter)
        repeatedATV.threshold = 1
        repeatedATV.inputType = InputType.TYPE_NULL
        // No empty check here, since the list comes from a fixed string array.
        repeatedATV.setOnTouchListener { v, event ->
            if (event?.action == MotionEvent.ACTION_DOWN) {
                    repeatedATV.showDropDown()
            }
            v?.onTouchEvent(event) ?: true
        }
        repeatedATV.setOnItemClickListener { _, _, position, _ ->
            isRepeated=position+1
        }
    }
    private fun handleLocationTypeATV(){
        val adapter = ATVAdapter(this, R.layout.drop_down_text, resources.getStringArray(R.array.location_type))
        locationTypeATV.setAdapter(adapter)
        locationTypeATV.threshold = 1
        locationTypeATV.inputType = InputType.TYPE_NULL
        locationTypeATV.setOnTouchListener { v, event ->
            if (event?.action == MotionEvent.ACTION_DOWN) {
                locationTypeATV.showDropDown()
            }
            v?.onTouchEvent(event) ?: true
        }
        // Picking a type shows the location field and clears all three location ids and the text,
        // because an earlier id belongs to another list.
        locationTypeATV.setOnItemClickListener { _, _, position, _ ->
            locationTV?.visibility=View.VISIBLE
            locationATV?.visibility=View.VISIBLE
            locationType=position+1
            selectedClassRoomId=null
            selectedBuildingId=null
            selectedLocationId=null
            locationATV.setText("")
            // 1 = class room, 2 = building, 3 = other location
            when (locationType) {
                1 -> {
                    locationTV?.text=getString(R.string.class_room)
                    locationATV.hint=getString(R.string.class_room)
                    // If this list has not arrived yet it is bound empty here, and
                    // classRoomsSuccess rebinds it once it does.
                    handleLocationATV(classRoomList)
                }
                2 -> {
                    locationTV?.text=getString(R.string.building)
                    locationATV.hint=getString(R.string.building)
                    // If the buildings have not arrived yet, buildingSuccess rebinds this list
                    // once they do.
                    handleLocationATV(buildingList)

                }
                3 -> {
                    locationTV?.text=getString(R.string.location)
                    locationATV.hint=getString(R.string.location)
                    // If the locations have not arrived yet, locationsSuccess rebinds this list
                    // once they do.
                    handleLocationATV(locationList)
                }
            }

        }
    }
    /**
     * Binds one of the three location lists; both listeners capture items, so a position indexes
     * the list that was bound here, not a field that may be replaced later.
     */
    private fun handleLocationATV(items:MutableList<IdName>){
        val adapter = ATVAdapter(this, R.layout.drop_down_text, items)
        locationATV.setAdapter(adapter)
        locationATV.threshold = 1
        locationATV.inputType = InputType.TYPE_NULL
        locationATV.setOnTouchListener { v, event ->
            if (event?.action == MotionEvent.ACTION_DOWN) {
                // An empty list, such as one not loaded yet, opens no drop-down.
                if (items.isNotEmpty()) {
                    locationATV.showDropDown()
                }
            }
            v?.onTouchEvent(event) ?: true
        }
        // Fills only the id for the current type and clears the other two, so at most one location
        // id is sent to addIncident.
        locationATV.setOnItemClickListener { _, _, position, _ ->
            when (locationType) {
                1 -> {
                    selectedClassRoomId=items[position].id
                    selectedBuildingId=null
                    selectedLocationId=null
                }
                2 -> {
                    selectedBuildingId=items[position].id
                    selectedLocationId=null
                    selectedClassRoomId=null
                }
                3 -> {
                    selectedLocationId=items[position].id
                    selectedBuildingId=null
                    selectedClassRoomId=null
                }
            }
        }
    }
}
