/*
 * Binds each string in a photo picker grid. The marker string "addphoto" shows an add icon and
 * hides the delete button. Any other string is treated as a file path and decoded into the image.
 * Both the image and the delete button report clicks through the adapter's child-click listener.
 */
package com.valdato.xxgreenenergy.ui.refund

import android.graphics.BitmapFactory
import android.view.View
import android.widget.ImageButton
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.xxgreenenergy.R

class PhotoAdapter(layoutResId: Int, data: MutableList<String>?) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId,data) {

    override fun convert(helper: BaseViewHolder, item: String?) {
        val ibtndelete= helper.getView<ImageButton>(R.id.IBtnDelete)
        if (item != null) {
            if (item=="addphoto"){
                //添加
                helper.setImageResource(R.id.ivImage,R.mipmap.icon_refund_add)

                ibtndelete.visibility=View.GONE

            }else{
                // BitmapFactory.decodeFile returns null when the path cannot be decoded, which
                // leaves the image view without a bitmap.
                helper.setImageBitmap(R.id.ivImage, BitmapFactory.decodeFile(item))

                ibtndelete.visibility=View.VISIBLE
            }

            helper.addOnClickListener(R.id.IBtnDelete)

            helper.addOnClickListener(R.id.ivImage)
        }

    }
}
