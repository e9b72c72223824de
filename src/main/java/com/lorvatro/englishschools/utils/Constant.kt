/*
 * Holds the app's shared constants in a companion object: size limits, locale codes, server
 * addresses and grade codes, plus string keys and tags, most of whose values repeat their own
 * names. FIRE_BASE_TOKEN, for one, is the key the messaging service saves the push token under.
 * Because const vals are inlined where they are used, changing a value changes every user at once.
 * Where a key names stored data, changing it means data already saved under the old key is no
 * longer found.
 */
package com.lorvatro.englishschools.utils

class Constant {
    companion object {
        /**
         * By their names these limits are in megabytes: teachers get 600 and parents or students
         * 250, so a size must be converted to the same unit before it is compared.
         */
        const val PARENT_STUDENT_MAX_VIDEO_SIZE_MB = 250

        const val TEACHER_MAX_VIDEO_SIZE_MB = 600
/* Languages */
        const val APP_LANG = "APP_LANG"
        /**
         * These are two-letter ISO 639 language codes used as values, while APP_LANG above is a
         * key name.
         */
        const val LOCALE_AR = "ar"
        const val LOCALE_EN = "en"
/* end Languages */

        //URLS
        const val IMAGE_PATH = "https://app.example/storage/"
        /**
         * Like IMAGE_PATH above, BASE_URL and CHAT_URL end in a slash, so relative paths are
         * appended without adding one. AUTH_URL is a full endpoint on the same host.
         */
        const val BASE_URL = "https://app.example/api/v1/"
        const val CHAT_URL = "https://app.example/"
        const val AUTH_URL = "https://app.example/broadcasting/auth"
        // Foundation
        const val GRADE_FOUNDATION_URL = "https://foundation.grades.example"
        // Primary
        const val GRADE_PRIMARY_URL = "https://primary.grades.example"
        // Middle
        const val GRADE_MIDDLE_URL = "https://middle.grades.example"
        // Secondary
        const val GRADE_SECONDARY_URL = "https://secondary.grades.example"

        //Pusher
        const val PUSHER_API_KEY = "YOUR_PUSHER_API_KEY"
        /**
         * This cluster name is paired with the key above.
         */
        const val PUSHER_CLUSTER = "eu"

        /**
         * These tags hold values equal to their names, so any text compared against them must
         * match this exact upper case.
         */
        const val QUIZ = "QUIZ"
        const val NOT_SENT_YET = "NOT_SENT_YET"
        const val PENDING = "PENDING"
        const val REVIEWED = "REVIEWED"

        /**
         * These hold key names, not the token, id or secret values themselves. ACCEPT_HEADER below
         * is the exception, because it holds a media type value.
         */
        const val API_TOKEN = "API_TOKEN"
        const val CLIENT_ID = "CLIENT_ID"
        const val CLIENT_SECRET = "CLIENT_SECRET"
        const val ACCESS_TOKEN = "ACCESS_TOKEN"
        const val CHANNEL_ID = "CHANNEL_ID"
        const val RECEIVER_ID = "RECEIVER_ID"
        const val ACCEPT_HEADER = "application/json"

        // USER
        const val USER_LOGGED = "USER_LOGGED"
        const val USER_TYPE_LOGGED = "USER_TYPE_LOGGED"
        const val LOGGED_CODE = "LOGGED_CODE"
        const val LOGGED_PASSWORD = "LOGGED_PASSWORD"
        const val USER_TYPE = "USER_TYPE"
        const val USER_TYPE_ADMISSION = "USER_TYPE_ADMISSION"
        const val USER_TYPE_PARENT_STUDENT = "USER_TYPE_PARENT_STUDENT"
        const val USER_TYPE_TEACHER = "USER_TYPE_TEACHER"
        const val TEACHER_ID = "TEACHER_ID"
        const val STUDENT_ID = "STUDENT_ID"
        const val USER_DATA = "USER_DATA"

        const val FIRST_TIME_OPEN = "FIRST_TIME_OPEN"
        const val LIBRARY = "LIBRARY"
        /**
         * MyFirebaseMessagingService.onNewToken saves each new push token under this key.
         */
        const val FIRE_BASE_TOKEN = "FIRE_BASE_TOKEN"
        /**
         * Unlike their neighbours, STUDENT_GROUP and NEWS_IMAGE differ from their names in case
         * and spelling, so anything matching these strings must use these exact values.
         */
        const val STUDENT_GROUP = "studentsGroup"
        const val NEWS_IMAGE = "news_Image"
        const val HOME_BACK = "HOME_BACK"
        const val PAGE_NAME = "PAGE_NAME"

        const val ACADEMIC_LIFE = "ACADEMIC_LIFE"
        const val ADMISSION = "ADMISSION"
        const val ARABIC_ISLAMIC_STUDIES = "ARABIC_ISLAMIC_STUDIES"
        const val ASSIGNMENTS = "ASSIGNMENTS"
        const val ALUMNI = "ALUMNI"
        const val CURRICULUM = "CURRICULUM"
        const val IGCSAE = "IGCSAE"
        const val PASTORAL = "PASTORAL"
        const val TECHNOLOGY = "TECHNOLOGY"

        const val DEPARTMENT_LETTER = "DEPARTMENT_LETTER"
        const val PARENTAL_INVOLVEMENT = "PARENTAL_INVOLVEMENT"
        const val ACCREDITATION = "ACCREDITATION"
        const val ACTIVITIES_CLUBS = "ACTIVITIES_CLUBS"
        const val OUR_STAFF = "OUR_STAFF"
        const val TEACHING_STAFF = "TEACHING_STAFF"
        const val PROFESSIONAL_DEVELOPMENT = "PROFESSIONAL_DEVELOPMENT"
        const val STAFF_HANDBOOK = "STAFF_HANDBOOK"
        const val STAFF_ACCOMMODATION = "STAFF_ACCOMMODATION"
        const val WHO_ARE_YOU = "WHO_ARE_YOU"
        const val WHY_WORK = "WHY_WORK"
        const val MANAGEMENT = "MANAGEMENT"
        const val MEETING = "MEETING"

        // notifications
        const val SENDER = 1
        /**
         * SENDER/RECEIVER and CLASS/GROUP reuse the ints 1 and 0, so a value alone cannot tell
         * which pair it came from. The other constants in this group are strings.
         */
        const val RECEIVER = 0
        const val YEAR_LEVEL = "YEAR_LEVEL"
        const val SUBJECT = "SUBJECT"
        const val CLASS = 0
        const val DATE = "DATE"
        const val GROUP = 1
        const val STUDENT = "STUDENT"
        // school
        const val GRADE_FOUNDATION = "4"
        /**
         * Grade codes are strings, so they compare by string equality and not as numbers. They
         * must stay distinct from one another, and Foundation's code is "4" even though it is
         * listed first.
         */
        const val GRADE_PRIMARY = "1"
        const val GRADE_MIDDLE = "2"
        const val GRADE_SECONDARY = "3"
        const val SCHOOL_FEES = "SCHOOL_FEES"
        const val ADMISSION_PROCESS = "ADMISSION_PROCESS"
        const val ONLINE_ADMISSION = "ONLINE_ADMISSION"
        const val REGISTERATION_PROCEDURE = "REGISTERATION_PROCEDURE"
        const val GUIDELINES = "GUIDELINES"
        const val BUSES = "BUSES"
        const val DOOR_POLICY = "DOOR_POLICY"
        const val SCHOOL_POLICY = "SCHOOL_POLICY"
        const val FACILITIES = "FACILITIES"
        const val ATHLETICS = "ATHLETICS"
        const val ACTIVITIES = "ACTIVITIES"
        const val FREQUENTLY_QUESTIONS = "FREQUENTLY_QUESTIONS"

        const val VISION_MISSION = "VISION_MISSION"
        const val SCHOOL_ACHIEVEMENTS = "SCHOOL_ACHIEVEMENTS"
        const val PRINCIPAL_MESSAGES = "PRINCIPAL_MESSAGES"
        const val VACANCIES = "VACANCIES"
        const val SCHOOL_GRADES = "SCHOOL_GRADES"
        const val SCHOOL_UNIFORM = "SCHOOL_UNIFORM"

        const val PRIMARY_SECONDARY = "PRIMARY_SECONDARY"
        const val EARLY_YEARS = "EARLY_YEARS"
        const val COUNSELLING = "COUNSELLING"
        const val STUDENTS_PARENTS = "STUDENTS_PARENTS"

        // font
        const val CURRENT_FONT = "fonts/Cairo-Regular.ttf"
        /**
         * If the font path above is passed to FontsOverride.setDefaultFont, it must be relative to
         * the assets folder, because that method loads it with Typeface.createFromAsset. CENTER is
         * lowercase, unlike the keys around it.
         */
        const val SETTINGS = "SETTINGS"
        const val CENTER = "center"

        //selected school
        const val SELECTED_SCHOOL = "SELECTED_SCHOOL"
        const val SELECTED_GRADE = "SELECTED_GRADE"
        const val SCREEN_TYPE = "SCREEN_TYPE"

        /**
         * These two are key names rather than addresses, unlike the URL constants above.
         */
        const val CURRENT_BASE_URL = "CURRENT_BASE_URL"
        const val SELECTED_GRADE_URL = "SELECTED_GRADE_URL"
        const val SELECTED_ACADEMIC_YEAR = "SELECTED_ACADEMIC_YEAR"
    }
}
