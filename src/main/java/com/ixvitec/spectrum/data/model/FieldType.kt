/*
 * Lists the kinds of form field, each paired with the string tag it goes by.
 */
package com.ixvitec.spectrum.data.model

enum class FieldType(val value: String) {
    TEXT("text"), NUMBER("number"), MULTIPLE("multiple"), SELECT("select"), BOOLEAN("boolean"), UNKNOWN("")
}
