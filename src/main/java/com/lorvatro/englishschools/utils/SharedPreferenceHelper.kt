/*
 * Keeps the signed-in account, the selected school and loose string values in the app's default
 * SharedPreferences, with objects stored as Gson JSON strings. init must run first. Until it does,
 * every save or remove does nothing and every object getter returns null. User, teacher and
 * admission records all share one USER_DATA key, so each getter parses whatever record was saved
 * last.
 */
package com.lorvatro.englishschools.utils

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.preference.PreferenceManager
import com.google.gson.Gson
import com.lorvatro.englishschools.ui.home.school.choose_school.SchoolsResponse
import com.lorvatro.englishschools.ui.user.AdmissionUserResponse
import com.lorvatro.englishschools.ui.user.TeacherResponse
import com.lorvatro.englishschools.ui.user.UserResponse

class SharedPreferenceHelper {

    companion object {

        /**
         * One store for the whole process, null until init is called.
         */
        private var mSharedPref: SharedPreferences? = null

        /**
         * Only the first call takes effect; later calls keep the existing store.
         */
        fun init(context: Context) {
            if (mSharedPref == null) {
                Log.e("mSharedPref", "null")
                mSharedPref = PreferenceManager.getDefaultSharedPreferences(context)
            }
        }


        /**
         * Writes the JSON and the USER_LOGGED flag (the string "true") in one edit, which apply
         * commits asynchronously.
         */
        fun saveUserData(context: Context, userData: UserResponse.Data) {
            mSharedPref?.edit()?.apply {
                val gson = Gson()
                val json = gson.toJson(userData)
                this.putString("USER_DATA", json)
                this.putString("USER_LOGGED", "true")
                this.apply()
            }
        }

        /**
         * Returns null when nothing is stored or init has not run, since Gson turns a null JSON
         * string into null.
         */
        fun getUserData(context: Context?): UserResponse.Data? {
            val gson = Gson()
            val json = mSharedPref?.getString("USER_DATA", null)
            return gson.fromJson(json, UserResponse.Data::class.java)
        }

        /**
         * Clears both login keys in two separate edits. Removing an absent key does nothing.
         */
        fun deleteUserData(context: Context) {
            mSharedPref?.edit()?.apply {
                this.remove("USER_DATA")
                this.apply()
            }
            mSharedPref?.edit()?.apply {
                this.remove("USER_LOGGED")
                this.apply()
            }
        }

        /**
         * Uses the same key as saveUserData, so a teacher record overwrites any stored user or
         * admission record.
         */
        fun saveTeacherData(context: Context, userData: TeacherResponse.Data) {
            mSharedPref?.edit()?.apply {
                val gson = Gson()
                val json = gson.toJson(userData)
                this.putString("USER_DATA", json)
                this.putString("USER_LOGGED", "true")
                this.apply()
            }
        }

        fun getTeacherData(context: Context?): TeacherResponse.Data? {
            val gson = Gson()
            val json = mSharedPref?.getString("USER_DATA", null)
            return gson.fromJson(json, TeacherResponse.Data::class.java)
        }

        fun saveAdmissionUserData(context: Context, userData: AdmissionUserResponse.Data) {
            mSharedPref?.edit()?.apply {
                val gson = Gson()
                val json = gson.toJson(userData)
                this.putString("USER_DATA", json)
                this.putString("USER_LOGGED", "true")
                this.apply()
            }
        }

        fun getAdmissionUserData(context: Context): AdmissionUserResponse.Data? {
            val gson = Gson()
            val json = mSharedPref?.getString("USER_DATA", null)
            return gson.fromJson(json, AdmissionUserResponse.Data::class.java)
        }


        /**
         * Stored under its own key, so it survives deleteUserData.
         */
        fun saveSelectedSchool(context: Context, school: SchoolsResponse.Data) {
            mSharedPref?.edit()?.apply {
                val gson = Gson()
                val json = gson.toJson(school)
                this.putString("SELECTED_SCHOOL", json)
                this.apply()
            }
        }

        fun getSelectedSchool(context: Context): SchoolsResponse.Data? {
            val gson = Gson()
            val json = mSharedPref?.getString("SELECTED_SCHOOL", null)
            return gson.fromJson(json, SchoolsResponse.Data::class.java)
        }

        fun saveValue(context: Context, key: String, value: String) {
            mSharedPref?.edit()?.apply {
                this.putString(key, value)
                this.apply()
            }
        }
        fun removeValue(context: Context, key: String) {
            mSharedPref?.edit()?.apply {
                this.remove(key)
                this.apply()
            }
        }
        /**
         * Returns an empty string for an absent key, but throws NullPointerException if init has
         * not run.
         */
        fun getSavedValue(context: Context?, key: String): String {
            return mSharedPref!!.getString(key, "")!!
        }


        /**
         * Builds the WordPress REST base by appending /wp-json/wp/v2/ to a site root and throws if
         * no school is selected. For example, a non-academy school with website s gives
         * s/wp-json/wp/v2/.
         */
        fun getWordPressURl(context: Context): String {


            // The academy school keeps a separate site per grade
            return if (getSelectedSchool(context)!!.id == SchoolConstant.ACADEMY) {
                // If no grade URL was saved, getSavedValue yields an empty string and the result
                // is just /wp-json/wp/v2/.
                getSavedValue(context, "SELECTED_GRADE_URL") + "/wp-json/wp/v2/"
            } else {
                getSelectedSchool(context)!!.website + "/wp-json/wp/v2/"
            }
        }

        /**
         * Throws if no school is selected or if its name is null.
         */
        fun getSchoolName(context: Context): String {
            return getSelectedSchool(context)!!.name!!
        }
    }


}
