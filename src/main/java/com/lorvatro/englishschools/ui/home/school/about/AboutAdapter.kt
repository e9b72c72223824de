/*
 * Builds the school's About menu as a RecyclerView list: two parallel lists hold each row's title
 * and icon, and the init block trims or extends both together according to the school id stored by
 * SharedPreferenceHelper. Binding draws the icon at the row's position with rounded corners and
 * sets its title. A click handler then reads that title back from the row's TextView and matches
 * it against string resources to choose which screen to start. AboutDetailsActivity receives a
 * SCREEN_TYPE extra naming the section, while photo albums and creators open their own activities
 * without extras.
 */
package com.lorvatro.englishschools.ui.home.school.about

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.ui.home.school.creators.CreatorsActivity
import com.lorvatro.englishschools.ui.home.school.photo_albums.PhotoAlbumsActivity
import com.lorvatro.englishschools.utils.SchoolConstant
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.loadImageWithGlide

/**
 * The same Context serves string lookups, layout inflation, image loading and every startActivity
 * call; the set of rows is fixed once the init block has run, since nothing later changes the
 * lists.
 */
class AboutAdapter(val context: Context) : RecyclerView.Adapter<AboutAdapter.CustomHolder>() {
    /**
     * Row titles in display order; titles[i] must pair with icons[i], so any edit here needs the
     * matching edit in icons and in the init block, which removes and adds entries by value.
     */
    private val titles: MutableList<String> = mutableListOf(
        context.resources.getString(R.string.vision_mission),
        context.resources.getString(R.string.who_are_we),
        context.resources.getString(R.string.facilities),
        context.resources.getString(R.string.library),
        context.resources.getString(R.string.technology),
        context.resources.getString(R.string.accreditation),
        context.resources.getString(R.string.curriculum),
        context.resources.getString(R.string.photo_album),
        context.resources.getString(R.string.open_door_policy)
    )
    /**
     * Drawable ids parallel to titles, nine entries before the init block filters them.
     */
    private val icons: MutableList<Int> = mutableListOf(
        R.drawable.visionmission,
        R.drawable.whoweare,
        R.drawable.facilities,
        R.drawable.library,
        R.drawable.technology,
        R.drawable.accreditations,
        R.drawable.curriculum,
        R.drawable.photoalbums,
        R.drawable.door_policy
    )

    /**
     * Counts icons while binding indexes titles as well, so both lists must stay the same length;
     * for example the ESG branch drops three pairs and leaves six rows.
     */
    override fun getItemCount(): Int {
        return icons.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): CustomHolder {
        // Inflates with attachToRoot false so the RecyclerView attaches the row itself; every row
        // uses the same layout.
        val view = LayoutInflater.from(context).inflate(R.layout.school_management_list_item, viewGroup, false)
        return CustomHolder(view)
    }

    /**
     * Views are looked up by id on every bind, as CustomHolder caches none.
     */
    override fun onBindViewHolder(holder: CustomHolder, position: Int) {
        val item = holder.itemView
        // RoundedCorners(16) asks Glide for a 16-pixel corner radius on the icon.
        context.loadImageWithGlide(item.findViewById<ImageView>(R.id.img), icons[position], RequestOptions().transform(RoundedCorners(16)))
        item.findViewById<TextView>(R.id.titleTV)?.text = titles[position]
        // Each bind sets a fresh listener, replacing the one from the row's previous position; it
        // reads the title from the TextView only when clicked, so it follows whatever was bound
        // last.
        item.setOnClickListener {
            val resources = context.resources
            val itemTitle = item.findViewById<TextView>(R.id.titleTV)?.text
            // Dispatch is by displayed title, not by position, so one handler serves every
            // school's list; a title with no branch below, or the announcements title, starts
            // nothing.
            if (itemTitle == resources.getString(R.string.vision_mission)) {
                val intent = Intent(context, AboutDetailsActivity::class.java)
                intent.putExtra("SCREEN_TYPE", "VISION_MISSION")
                context.startActivity(intent)
            } else if (itemTitle == resources.getString(R.string.who_are_we)) {
                val intent = Intent(context, AboutDetailsActivity::class.java)
                intent.putExtra("SCREEN_TYPE", "WHO_ARE_YOU")
                context.startActivity(intent)
            } else if (itemTitle == resources.getString(R.string.facilities)) {
                val intent = Intent(context, AboutDetailsActivity::class.java)
                intent.putExtra("SCREEN_TYPE", "FACILITIES")
                context.startActivity(intent)
            } else if (itemTitle == resources.getString(R.string.library)) {
                val intent = Intent(context, AboutDetailsActivity::class.java)
                intent.putExtra("SCREEN_TYPE", "LIBRARY")
                context.startActivity(intent)
            } else if (itemTitle == resources.getString(R.string.technology)||itemTitle == resources.getString(R.string.computer)) {
                val intent = Intent(context, AboutDetailsActivity::class.java)
                intent.putExtra("SCREEN_TYPE", "TECHNOLOGY")
                context.startActivity(intent)
            } else if (itemTitle == resources.getString(R.string.school_grades)) {
                val intent = Intent(context, AboutDetailsActivity::class.java)
                intent.putExtra("SCREEN_TYPE", "SCHOOL_GRADES")
                context.startActivity(intent)

            }

            else if (itemTitle == resources.getString(R.string.accreditation))         {
                val intent = Intent(context, AboutDetailsActivity::class.java)
                intent.putExtra("SCREEN_TYPE", "ACCREDITATION")
                context.startActivity(intent)
            }
            else if (itemTitle == resources.getString(R.string.curriculum))             {
                val intent = Intent(context, AboutDetailsActivity::class.java)
                intent.putExtra("SCREEN_TYPE", "CURRICULUM")
                context.startActivity(intent)
            } else if (itemTitle == resources.getString(R.string.announcements))         {
                // announcements open nothing from this list
            } else if (itemTitle == resources.getString(R.string.photo_album))             {
                // Photo albums go to their own activity with no SCREEN_TYPE extra.
                val intent = Intent(context, PhotoAlbumsActivity::class.java)
                context.startActivity(intent)
            }
            else if (itemTitle == resources.getString(R.string.open_door_policy))             {
                val intent = Intent(context, AboutDetailsActivity::class.java)
                intent.putExtra("SCREEN_TYPE", "DOOR_POLICY")
                context.startActivity(intent)
            }
            else if (itemTitle == resources.getString(R.string.school_achievements))             {
                val intent = Intent(context, AboutDetailsActivity::class.java)
                intent.putExtra("SCREEN_TYPE", "SCHOOL_ACHIEVEMENTS")
                context.startActivity(intent)
            }
            else if (itemTitle == resources.getString(R.string.creators))             {
                // Creators likewise opens CreatorsActivity without an extra; its row carries the
                // roaya icon.
                val intent = Intent(context, CreatorsActivity::class.java)
                context.startActivity(intent)
            }
        }
    }

    /**
     * Keeps only the row view; the title and icon views are found again on each bind.
     */
    inner class CustomHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Runs after titles and icons are initialised, because Kotlin runs property initialisers and
     * init blocks in declaration order, so the lists are edited before the RecyclerView first asks
     * for a count.
     */
    init {
        /**
         * Logs 9, the count before any school-specific change.
         */
        Log.e("init::", titles.size.toString())
        /**
         * Each check reads the stored school again, and when no school is stored the safe call
         * gives a null id. Remove works by value, drops only the first match and does nothing if
         * the value is absent, so each title removal must name the same pair as its icon removal.
         * For OXFORD, 9 rows become 8.
         */
        if (SharedPreferenceHelper.getSelectedSchool(context)?.id == SchoolConstant.OXFORD) {
            titles.remove(context.resources.getString(R.string.open_door_policy))
            icons.remove(R.drawable.door_policy)
        }
        /**
         * ESG drops library, facilities and open door policy, so 9 rows become 6.
         */
        if (SharedPreferenceHelper.getSelectedSchool(context)?.id == SchoolConstant.ESG) {
            titles.remove(context.resources.getString(R.string.library))
            icons.remove(R.drawable.library)
            titles.remove(context.resources.getString(R.string.facilities))
            icons.remove(R.drawable.facilities)
            titles.remove(context.resources.getString(R.string.open_door_policy))
            icons.remove(R.drawable.door_policy)

        }
        /**
         * IAK drops library, technology, accreditation and photo album, so 9 rows become 5.
         */
        if (SharedPreferenceHelper.getSelectedSchool(context)?.id == SchoolConstant.IAK) {
            titles.remove(context.resources.getString(R.string.library))
            icons.remove(R.drawable.library)

            titles.remove(context.resources.getString(R.string.technology))
            icons.remove(R.drawable.technology)

            titles.remove(context.resources.getString(R.string.accreditation))
            icons.remove(R.drawable.accreditations)

            titles.remove(context.resources.getString(R.string.photo_album))
            icons.remove(R.drawable.photoalbums)

        }

        /**
         * Shared steps for ALGAMEEL and ACADEMY remove two pairs and append two, leaving nine rows
         * before the per-school steps below. School achievements is paired with the creators
         * drawable and creators with roaya.
         */
        if (SharedPreferenceHelper.getSelectedSchool(context)?.id == SchoolConstant.ALGAMEEL||SharedPreferenceHelper.getSelectedSchool(context)?.id == SchoolConstant.ACADEMY) {
            titles.remove(context.resources.getString(R.string.curriculum))
            icons.remove(R.drawable.curriculum)


            titles.remove(context.resources.getString(R.string.open_door_policy))
            icons.remove(R.drawable.door_policy)

            titles.add(context.resources.getString(R.string.school_achievements))
            icons.add(R.drawable.creators)

            titles.add(context.resources.getString(R.string.creators))
            icons.add(R.drawable.roaya)


            // ACADEMY then swaps photo album and technology for school grades, so 9 rows become 8:
            // vision, who we are, facilities, library, accreditation, achievements, creators,
            // school grades.
            if (SharedPreferenceHelper.getSelectedSchool(context)?.id == SchoolConstant.ACADEMY) {

            titles.remove(context.resources.getString(R.string.photo_album))
            icons.remove(R.drawable.photoalbums)

            titles.remove(context.resources.getString(R.string.technology))
            icons.remove(R.drawable.technology)

            titles.add(context.resources.getString(R.string.school_grades))
            icons.add(R.drawable.school_grades)

        }
            if (SharedPreferenceHelper.getSelectedSchool(context)?.id == SchoolConstant.ALGAMEEL) {
                // the technology title is shown as computer, keeping its icon
                val techNo = titles.indexOf(context.resources.getString(R.string.technology))
                titles.remove(context.resources.getString(R.string.technology))

                titles.add(techNo, context.resources.getString(R.string.computer))


                // Appending school grades takes ALGAMEEL from 9 rows to 10, with grades last and
                // paired with the school_grades drawable.
                titles.add(context.resources.getString(R.string.school_grades))
                icons.add(R.drawable.school_grades)

            }

        }
    }
}
