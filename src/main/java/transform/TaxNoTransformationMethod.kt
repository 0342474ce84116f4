package transform

import android.text.method.ReplacementTransformationMethod

/**
 * Shows a tax number's letters in upper case as it is typed (the text itself is not changed).
 */
class TaxNoTransformationMethod : ReplacementTransformationMethod() {

    override fun getOriginal(): CharArray = CharArray(26) { 'a' + it }

    override fun getReplacement(): CharArray = CharArray(26) { 'A' + it }
}
