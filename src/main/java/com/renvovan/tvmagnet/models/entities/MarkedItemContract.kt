package com.renvovan.tvmagnet.models.entities

/**
 * Declares no members; the column names come from DBVars.
 */
object MarkedItemContract
