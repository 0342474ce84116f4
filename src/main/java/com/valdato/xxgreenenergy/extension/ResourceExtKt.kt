/*
 * Resource lookup shortcuts so Views, Fragments, AppCompatActivities and Dialogs fetch colors,
 * dimensions and drawables in one call; each delegates to the Context versions, which use
 * ContextCompat or Resources.
 */
package com.valdato.xxgreenenergy.extension

import android.app.Dialog
import android.content.Context
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/**
 * @Des 资源扩展
 */

//context资源扩展

fun Context.getResColor(@ColorRes colorId: Int): Int =
    ContextCompat.getColor(this, colorId)

/**
 * Returns the dimension already converted to pixels as a Float, per Resources.getDimension.
 */
fun Context.getResDimen(@DimenRes dimenId: Int) =
    resources.getDimension(dimenId)

/**
 * ContextCompat.getDrawable returns a nullable Drawable, so callers receive Drawable?.
 */
fun Context.getResDrawable(@DrawableRes drawableId: Int) =
    ContextCompat.getDrawable(this, drawableId)

//view资源扩展

fun View.getResColor(@ColorRes colorId: Int): Int =
    context.getResColor(colorId)

fun View.getResDimen(@DimenRes dimenId: Int) =
    context.getResDimen(dimenId)

fun View.getResDrawable(@DrawableRes drawableId: Int) =
    context.getResDrawable(drawableId)

//fragment资源扩展

fun Fragment.getResColor(@ColorRes colorId: Int): Int =
    requireContext().getResColor(colorId)

/**
 * requireContext throws IllegalStateException when the fragment is not attached, so these work
 * only while it is attached.
 */
fun Fragment.getResDimen(@DimenRes dimenId: Int) =
    requireContext().getResDimen(dimenId)

fun Fragment.getResDrawable(@DrawableRes drawableId: Int) =
    requireContext().getResDrawable(drawableId)

//activity资源扩展

fun AppCompatActivity.getResColor(@ColorRes colorId: Int): Int =
    baseContext.getResColor(colorId)

/**
 * Resolves through baseContext, the context the activity wraps, rather than the activity itself.
 */
fun AppCompatActivity.getResDimen(@DimenRes dimenId: Int) =
    baseContext.getResDimen(dimenId)

fun AppCompatActivity.getResDrawable(@DrawableRes drawableId: Int) =
    baseContext.getResDrawable(drawableId)

//dialog资源扩展

fun Dialog.getResColor(@ColorRes colorId: Int): Int =
    context.getResColor(colorId)
