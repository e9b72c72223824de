/*
 * Lists a teacher's homework entries in a RecyclerView and routes each row's actions. Binding
 * fills four text fields per row and attaches four button listeners. View opens a full-screen
 * dialog with the entry's details and attachments. Edit and details start other activities,
 * passing the whole entry under the "homework" extra. Delete asks for confirmation and then hands
 * the entry's id and row position to the presenter. Every action reads the entry as data[position]
 * when it is clicked, so the list and the bound positions have to stay in step.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.homework

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.ui.common.adapters.AttachmentsAdapter
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.homework.add_homework.AddHomeworkActivity
import com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.homework.details.HomeworkDetailsActivity
import com.lorvatro.englishschools.utils.RecyclerViewItemDecoration
import com.lorvatro.englishschools.utils.Util

/**
 * The context must be an Activity because it both starts activities and owns the dialogs. Because
 * data is a var it can be swapped, but the adapter only redraws when one of RecyclerView's notify
 * methods is called.
 */
class HomeworkTeacherAdapter(val context: Activity,
                             var data: List<HomeworkTeacherResponse.Data>,val presenter:HomeworkTeacherPresenter) : RecyclerView.Adapter<HomeworkTeacherAdapter.CustomHolder>() {

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): CustomHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.homework_teacher_list_item, viewGroup, false)

        return CustomHolder(view)
    }

    /**
     * Each listener captures the bound position and reads data[position] only when clicked. It
     * acts on whatever entry sits at that index at click time.
     */
    override fun onBindViewHolder(holder: CustomHolder, position: Int) {
        holder.itemView.apply {
            // Every view lookup uses ?., so a view missing from the layout is skipped. A null
            // subject or class sets the text to null, which leaves the field empty.
            findViewById<TextView>(R.id.subjectTV)?.text = data[position].subject?.name
            findViewById<TextView>(R.id.typeTV)?.text = data[position].correction_name
            findViewById<TextView>(R.id.titleTV)?.text = data[position].title
            findViewById<TextView>(R.id.groupTV)?.text = data[position]._class?.name
            findViewById<MaterialButton>(R.id.viewBtn)?.setOnClickListener(object :View.OnClickListener{
                override fun onClick(p0: View?) {
                    showViewDialog(position)
                }

            })

            findViewById<MaterialButton>(R.id.editBtn)?.setOnClickListener(object :View.OnClickListener{
                override fun onClick(p0: View?) {
                    // The compiler only accepts data[position] as an extra if Data is Serializable
                    // or Parcelable.
                    val intent = Intent(this@HomeworkTeacherAdapter.context,AddHomeworkActivity::class.java)
                    intent.putExtra("operation","edit")
                    // The "operation" and "homework" keys must match what the target activity reads.
                    intent.putExtra("homework",data[position])
                    this@HomeworkTeacherAdapter.context.startActivity(intent)
                }

            })

            findViewById<MaterialButton>(R.id.deleteBtn)?.setOnClickListener(object :View.OnClickListener{
                override fun onClick(p0: View?) {
                    deleteDialog(position)
                }

            })

            findViewById<MaterialButton>(R.id.detailsBtn)?.setOnClickListener(object :View.OnClickListener{
                override fun onClick(p0: View?) {
                   val intent =  Intent(this@HomeworkTeacherAdapter.context, HomeworkDetailsActivity::class.java)
                    intent.putExtra("homework",data[position])
                    this@HomeworkTeacherAdapter.context.startActivity(intent)
                }

            })
        }
    }

    /**
     * The dialog is shown before its views are filled. This works because findViewById only needs
     * the content view set on the line before.
     */
    private fun showViewDialog(position: Int) {
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.home_work_teacher_view)
        dialog.show()

        dialog.findViewById<ImageButton>(R.id.closeBtn)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                //Close  when this button is clicked
                dialog.dismiss()
            }

        })
        // The tap listener is attached only when hyper_link has non-blank text. The link text
        // itself is set further down in every case, even when the link is blank.
        if (!data[position].hyper_link.isNullOrBlank())
        dialog.findViewById<TextView>(R.id.linkTV)?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                // The ?: fallback only satisfies the String parameter, since the blank check above
                // has already passed.
                openLink(data[position].hyper_link?:"")
            }

        })
        dialog.findViewById<TextView>(R.id.subjectTV)?.text = data[position].subject?.name
        dialog.findViewById<TextView>(R.id.classesTV)?.text = data[position]._class?.name
        dialog.findViewById<TextView>(R.id.titleTV)?.text = data[position].title
        dialog.findViewById<TextView>(R.id.linkTV)?.text = data[position].hyper_link
        dialog.findViewById<TextView>(R.id.publishDateTV)?.text = data[position].publish_date
        dialog.findViewById<TextView>(R.id.publishTimeTV)?.text = data[position].publish_time
        dialog.findViewById<TextView>(R.id.dueDateTV)?.text = data[position].due_date
        dialog.findViewById<TextView>(R.id.dueTimeTV)?.text = data[position].due_time
        dialog.findViewById<TextView>(R.id.closingDateTV)?.text = data[position].closing_date
        dialog.findViewById<TextView>(R.id.closingTimeTV)?.text = data[position].closing_time
        // Only a send_to value of exactly 1 shows "all". Any other value, including null, shows
        // "students".
        dialog.findViewById<TextView>(R.id.sendToTV)?.text =
                if (data[position].send_to ==1){context.getString(R.string.all)}
                else context.getString(R.string.students)

        // The type field and the correction field both show correction_name.
        dialog.findViewById<TextView>(R.id.typeTV)?.text =data[position].correction_name
        dialog.findViewById<TextView>(R.id.correctionTV)?.text = data[position].correction_name
        dialog.findViewById<TextView>(R.id.noteTV)?.text = data[position].instructions


        if (!data[position].materials.isNullOrEmpty()){
            val urls = mutableListOf<String>()
            (data[position].materials?: mutableListOf()).forEach {
                urls.add(it.url?:"")
            }

            // AttachmentsAdapter receives its own mutable copy of materials, taken from the list
            // that was just checked to be non-empty.
            val adapter = AttachmentsAdapter(context,data[position].materials?.toMutableList()?: mutableListOf())
            dialog?.findViewById<RecyclerView>(R.id.imagesRecyclerView)?.adapter = adapter
            // The layout manager and the item decoration are set inside post(). They run on a
            // later pass of the UI thread's message queue, after the adapter has been assigned.
            dialog?.findViewById<RecyclerView>(R.id.imagesRecyclerView)?.post(object :Runnable{
                override fun run() {

                    dialog?.findViewById<RecyclerView>(R.id.imagesRecyclerView)?.layoutManager = LinearLayoutManager(context)
                    dialog?.findViewById<RecyclerView>(R.id.imagesRecyclerView)?.addItemDecoration(RecyclerViewItemDecoration(0,RecyclerViewItemDecoration.VERTICAL))
                }

            })
        }
        else {
            // When materials is null or empty, the separator, the tv8 label and the list are all
            // removed. Using GONE rather than INVISIBLE means they take up no space.
            dialog.findViewById<View>(R.id.separator)?.visibility = View.GONE
            dialog.findViewById<TextView>(R.id.tv8)?.visibility = View.GONE
            dialog.findViewById<RecyclerView>(R.id.imagesRecyclerView)?.visibility = View.GONE
        }


        // The window is sized after show() has run earlier in this method, so the dialog fills the
        // screen in both directions.
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog.window?.setGravity(Gravity.CENTER)
    }


    /**
     * Builds a two-button confirmation dialog. Because it is cancelable, back or an outside tap
     * closes it with nothing deleted.
     */
    private fun deleteDialog(position: Int) {
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.message_dialog_2button)

        dialog.findViewById<TextView>(R.id.msg2TV)?.text = context.getString(R.string.want_delete_homework)

        dialog.findViewById<MaterialButton>(R.id.agreeBtn)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                //Close  when this button is clicked
                dialog.dismiss()
                // The dialog is dismissed before the presenter call. The presenter receives both
                // the server-side id and the row position.
                presenter.deleteHomeWork(data[position].id,position)
            }

        })

        dialog.findViewById<MaterialButton>(R.id.cancelBtn)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                //Close  when this button is clicked
                dialog.dismiss()

            }

        })


        dialog.show()
        // Full width but only as tall as its content, applied after show().
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Passes the raw link text to Util.openInBrowser with the Activity as context.
     */
    private fun openLink(link:String){
        Util.openInBrowser(context,link)
    }


    /**
     * The holder keeps no view references, so onBindViewHolder looks up each view again on every
     * bind.
     */
    inner class CustomHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
