/*
 * Checks one or two input strings against a regular expression and reports the outcome as a
 * RegexValidationObject posted to LiveData, plus a helper that shows or clears an error on a
 * TextInputLayout. An empty pattern falls back to exactly ten digits.
 */
package lat.brio.brio3.utils

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.material.textfield.TextInputLayout
import java.util.regex.Pattern

class RegexMatcherUtility {

    private val defaultInputRegex = "\\d{10}"
    /**
     * Copied into the error Pair when validation fails, so callers set it before calling
     * validateInput.
     */
    var errorMsg = ""

    fun validateInput(inputValue: String, secondInput: String? = null, inputReferenceFieldConfig: String): MutableLiveData<RegexValidationObject> {
        val data = MediatorLiveData<RegexValidationObject>()
        val validationObject = RegexValidationObject()
        validationObject.isValid = true

        // Pattern matching uses matches(), so the whole input must fit, e.g. "123456789" fails the
        // ten-digit default.
        val referenceRegex = if(inputReferenceFieldConfig.isEmpty()) defaultInputRegex else inputReferenceFieldConfig
        if(!isInputValid(inputValue, referenceRegex)) {
            validationObject.isValid = false
            validationObject.handleFormError = Pair(FIRST_VALIDATION_ERROR,errorMsg)
        }

        secondInput?.let {
            if(!isInputValid(it, referenceRegex)){
                validationObject.isValid = false
                // When both inputs fail, this second error replaces the first one.
                validationObject.handleFormError = Pair(SECOND_VALIDATION_ERROR,errorMsg)
            }
        }

        // postValue delivers asynchronously on the main thread, so observers see the result after
        // this returns.
        data.postValue(validationObject)
        return data
    }

    private fun isInputValid(phone: String, inputReferenceFieldConfig: String): Boolean{
        val pattern = Pattern.compile(inputReferenceFieldConfig)
        return pattern.matcher(phone).matches()
    }

    /**
     * Hiding the error also disables the error area; a null layout is ignored.
     */
    fun handleError(input: TextInputLayout?, errorMsg: String, displayError: Boolean) {
        if(displayError){
            input?.isErrorEnabled = true
            input?.error = errorMsg
        } else {
            input?.isErrorEnabled = false
            input?.error = null
        }
    }

    class RegexValidationObject {
        var isValid = false
        var handleFormError: Pair<Int, String>? = null
    }

    companion object {
        const val FIRST_VALIDATION_ERROR = 1
        const val SECOND_VALIDATION_ERROR = 2
    }
}
