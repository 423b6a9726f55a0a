package lat.brio.brio3.data.local.service

import java.io.Serializable

/**
 * Empty strings and a null relationship mean a value not yet captured, and both hasAll checks
 * depend on that. Percentages are kept as text and are neither parsed nor range-checked here.
 * Because the class is Serializable, every field type, Relationship included, must be serializable
 * too, or writing an instance fails. The visible and service birthdates are stored separately, and
 * nothing here keeps them in step.
 */
data class ServiceLifeInsurance(

    // ---------------------------- Insurance Data ----------------------------

    /** Folio del seguro de vida */
    val folio: String,

    // ---------------------------- Insured Data ----------------------------

    /** Nombre del asegurado */
    val insuredName: String,

    /** Apellidos del asegurado */
    val insuredLastName: String,

    /** Email del asegurado */
    val insuredEmail: String,

    /** Fecha de nacimiento que se muestra al usuario */
    val insuredVisibleBirthdate: String,

    /** Fecha de nacimiento en el formato del servicio */
    val insuredServiceBirthdate: String,

    // ---------------------------- First beneficiary Data ----------------------------

    /** Nombre del primer beneficiario */
    val firstBeneficiaryName: String,

    /** Apellidos del primer beneficiario */
    val firstBeneficiaryLastName: String,

    /** Porcentaje del primer beneficiario */
    val firstBeneficiaryPercentage: String,

    /** Parentesco del primer beneficiario */
    val firstBeneficiaryRelationship: Relationship?,

    // ---------------------------- Second beneficiary Data ----------------------------

    /** Nombre del segundo beneficiario */
    val secondBeneficiaryName: String,

    /** Apellidos del segundo beneficiario */
    val secondBeneficiaryLastName: String,

    /** Porcentaje del segundo beneficiario */
    val secondBeneficiaryPercentage: String,

    /** Parentesco del segundo beneficiario */
    val secondBeneficiaryRelationship: Relationship?

) : Serializable {

    /** Obtiene un valor para determinar si se han tomado todos los datos del 1° beneficiario */
    val hasAllFirstBeneficiaryData: Boolean
        get() = firstBeneficiaryName.isNotEmpty() &&
            firstBeneficiaryLastName.isNotEmpty() &&
            firstBeneficiaryPercentage.isNotEmpty() &&
            firstBeneficiaryRelationship != null

    /** Obtiene un valor para determinar si se han tomado todos los datos del 2° beneficiario */
    val hasAllSecondBeneficiaryData: Boolean
        get() = secondBeneficiaryName.isNotEmpty() &&
            secondBeneficiaryLastName.isNotEmpty() &&
            secondBeneficiaryPercentage.isNotEmpty() &&
            secondBeneficiaryRelationship != null
}
