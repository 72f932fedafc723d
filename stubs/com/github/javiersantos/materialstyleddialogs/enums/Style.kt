// Stand-in for MaterialStyledDialogs (not served on Maven Central): the header styles callers pick.
package com.github.javiersantos.materialstyleddialogs.enums

enum class Style {
    HEADER_WITH_ICON
}
