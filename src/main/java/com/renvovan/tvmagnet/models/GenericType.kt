package com.renvovan.tvmagnet.models

import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * The full generic type of T (for example MutableList<Category>) for Gson.fromJson.
 */
inline fun <reified T> genericType(): Type = object : TypeToken<T>() {}.type
