package com.lorvatro.englishschools.utils.extensions

import java.io.File

/** The file's size in megabytes (1 MB = 1024 x 1024 bytes). */
fun File.getSizeInMb(): Double = length() / (1024.0 * 1024.0)

@get:JvmName("sizeInMbProperty")
val File.sizeInMb: Double
    get() = getSizeInMb()
