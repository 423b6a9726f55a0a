/*
 * Turns a PragaErrorMessage constant into a PragaError bean that carries a code string and a
 * localized description. The enum holds no fields of its own, and its single static method is
 * where each constant gets its meaning. That method switches on the constant, reads the matching
 * text from the Android string resources through the supplied Context, and copies the code and the
 * text into a newly created PragaError. Nothing is cached or shared between calls, and the Context
 * is used only for that one string lookup per call.
 */
package mx.com.telvinix.pragaintegration.enums;

import android.content.Context;

import mx.com.telvinix.pragaintegration.R;
import mx.com.telvinix.pragaintegration.beans.PragaError;

/**
 * The constants carry no data. Their code string and message exist only in the case that getError
 * gives each one, so any new constant needs its own case there. Without one, it falls to the
 * default branch and comes back with an empty id and an empty description.
 */
public enum PragaErrorMessage {

    /**
     * Codes 001 to 029 come first, as twenty-nine constants. The declaration order is not numeric,
     * and it sets ordinal(), compareTo() and the order of values(). Iterating or sorting these
     * constants therefore gives E001 to E029, then E130 to E154, then E030 to E079 and E090. No
     * constants exist for codes 080 to 089 or 091 to 129.
     */
    PRAGA_E001, PRAGA_E002, PRAGA_E003, PRAGA_E004, PRAGA_E005, PRAGA_E006, PRAGA_E007, PRAGA_E008, PRAGA_E009,
    PRAGA_E010, PRAGA_E011, PRAGA_E012, PRAGA_E013, PRAGA_E014, PRAGA_E015, PRAGA_E016, PRAGA_E017, PRAGA_E018,
    PRAGA_E019, PRAGA_E020, PRAGA_E021, PRAGA_E022, PRAGA_E023, PRAGA_E024, PRAGA_E025, PRAGA_E026, PRAGA_E027,
    PRAGA_E028, PRAGA_E029,

    /**
     * These twenty-five constants, E130 to E154, sit before E030 in ordinal order. Adding or
     * removing one here shifts the ordinal of every constant declared after it, which matters to
     * anything that stores or compares ordinals rather than names.
     */
    PRAGA_E130, PRAGA_E131, PRAGA_E132, PRAGA_E133, PRAGA_E134, PRAGA_E135, PRAGA_E136, PRAGA_E137, PRAGA_E138,
    PRAGA_E139, PRAGA_E140, PRAGA_E141, PRAGA_E142, PRAGA_E143, PRAGA_E144, PRAGA_E145, PRAGA_E146, PRAGA_E147,
    PRAGA_E148, PRAGA_E149, PRAGA_E150, PRAGA_E151, PRAGA_E152, PRAGA_E153, PRAGA_E154,

    /**
     * These fifty-one constants are E030 to E079 plus E090. Each one maps in getError to a
     * _p_error_emv_ resource whose suffix is the same number as the code.
     */
    PRAGA_E030, PRAGA_E031, PRAGA_E032, PRAGA_E033, PRAGA_E034, PRAGA_E035, PRAGA_E036, PRAGA_E037, PRAGA_E038,
    PRAGA_E039, PRAGA_E040, PRAGA_E041, PRAGA_E042, PRAGA_E043, PRAGA_E044, PRAGA_E045, PRAGA_E046, PRAGA_E047,
    PRAGA_E048, PRAGA_E049, PRAGA_E050, PRAGA_E051, PRAGA_E052, PRAGA_E053, PRAGA_E054, PRAGA_E055, PRAGA_E056,
    PRAGA_E057, PRAGA_E058, PRAGA_E059, PRAGA_E060, PRAGA_E061, PRAGA_E062, PRAGA_E063, PRAGA_E064, PRAGA_E065,
    PRAGA_E066, PRAGA_E067, PRAGA_E068, PRAGA_E069, PRAGA_E070, PRAGA_E071, PRAGA_E072, PRAGA_E073, PRAGA_E074,
    PRAGA_E075, PRAGA_E076, PRAGA_E077, PRAGA_E078, PRAGA_E079, PRAGA_E090;

    /**
     * Both arguments must be non-null. Switching on a null enum value throws NullPointerException
     * before any case runs. Every declared constant's case calls context.getString, so a null
     * Context fails for any non-null constant. The result is always a new PragaError whose id and
     * description are both set, possibly to empty strings.
     */
    public static PragaError getError(Context context, PragaErrorMessage error) {
        PragaError pragaError = new PragaError();
        // Every case overwrites this value, so an empty description comes back only through the
        // default branch.
        String description = "";
        // This starting value is part of the mapping, not just a placeholder. The PRAGA_E032 case
        // below assigns only the description, so its id comes from here. Changing this initializer
        // changes the code reported for PRAGA_E032. The default branch overwrites it with an empty
        // string.
        String id = "PRAGA_E032";
        // Each case pairs one string resource with a literal id that matches the constant's name
        // character for character. For example, getError(ctx, PRAGA_E012) takes the PRAGA_E012
        // case, sets description to ctx.getString(R.string._p_error_amount), sets id to
        // "PRAGA_E012", and breaks out. Callers that compare ids against name() rely on this
        // match, so the literal and the constant must be kept in step. Each case ends in break,
        // and none falls through into the next.
        switch (error) {
            // These cases cover codes 001 to 029, each with its own descriptive resource rather
            // than a numbered one. The text returned follows the locale and configuration of the
            // Context passed in, so the same constant can give different descriptions in different
            // Contexts.
            case PRAGA_E001:
                description = context.getString(R.string._p_error_connection);
                id = "PRAGA_E001";
                break;
            case PRAGA_E002:
                description = context.getString(R.string._p_error_response);
                id = "PRAGA_E002";
                break;
            case PRAGA_E003:
                description = context.getString(R.string._p_error_response_mit);
                id = "PRAGA_E003";
                break;
            case PRAGA_E004:
                description = context.getString(R.string._p_error_bluetooth);
                id = "PRAGA_E004";
                break;
            case PRAGA_E005:
                description = context.getString(R.string._p_error_devices);
                id = "PRAGA_E005";
                break;
            case PRAGA_E006:
                description = context.getString(R.string._p_error_device);
                id = "PRAGA_E006";
                break;
            case PRAGA_E007:
                description = context.getString(R.string._p_error_device_connected);
                id = "PRAGA_E007";
                break;
            case PRAGA_E008:
                description = context.getString(R.string._p_error_configuration);
                id = "PRAGA_E008";
                break;
            case PRAGA_E009:
                description = context.getString(R.string._p_error_permission);
                id = "PRAGA_E009";
                break;
            case PRAGA_E010:
                description = context.getString(R.string._p_error_user);
                id = "PRAGA_E010";
                break;
            case PRAGA_E011:
                description = context.getString(R.string._p_error_password);
                id = "PRAGA_E011";
                break;
            case PRAGA_E012:
                description = context.getString(R.string._p_error_amount);
                id = "PRAGA_E012";
                break;
            case PRAGA_E013:
                description = context.getString(R.string._p_error_reference);
                id = "PRAGA_E013";
                break;
            case PRAGA_E014:
                description = context.getString(R.string._p_error_currency);
                id = "PRAGA_E014";
                break;
            case PRAGA_E015:
                description = context.getString(R.string._p_error_company);
                id = "PRAGA_E015";
                break;
            case PRAGA_E016:
                description = context.getString(R.string._p_error_reading);
                id = "PRAGA_E016";
                break;
            case PRAGA_E017:
                description = context.getString(R.string._p_error_cvv);
                id = "PRAGA_E017";
                break;
            case PRAGA_E018:
                description = context.getString(R.string._p_error_month);
                id = "PRAGA_E018";
                break;
            case PRAGA_E019:
                description = context.getString(R.string._p_error_sign);
                id = "PRAGA_E019";
                break;
            case PRAGA_E020:
                description = context.getString(R.string._p_error_merchant);
                id = "PRAGA_E020";
                break;
            case PRAGA_E021:
                description = context.getString(R.string._p_error_folio);
                id = "PRAGA_E021";
                break;
            case PRAGA_E022:
                description = context.getString(R.string._p_error_branch);
                id = "PRAGA_E022";
                break;
            case PRAGA_E023:
                description = context.getString(R.string._p_error_country);
                id = "PRAGA_E023";
                break;
            case PRAGA_E024:
                description = context.getString(R.string._p_error_email);
                id = "PRAGA_E024";
                break;
            case PRAGA_E025:
                description = context.getString(R.string._p_error_waiter);
                id = "PRAGA_E025";
                break;
            case PRAGA_E026:
                description = context.getString(R.string._p_error_turn);
                id = "PRAGA_E026";
                break;
            case PRAGA_E027:
                description = context.getString(R.string._p_error_table);
                id = "PRAGA_E027";
                break;
            case PRAGA_E028:
                description = context.getString(R.string._p_error_tipAmount);
                id = "PRAGA_E028";
                break;
            case PRAGA_E029:
                description = context.getString(R.string._p_error_room);
                id = "PRAGA_E029";
                break;
            // These cases cover codes 130 to 154, again one distinct resource per code. Several of
            // them, such as E147 to E151, share the _p_error_configuration prefix but still point
            // to separate entries.
            case PRAGA_E130:
                description = context.getString(R.string._p_error_checkin_option);
                id = "PRAGA_E130";
                break;
            case PRAGA_E131:
                description = context.getString(R.string._p_error_checkin_type);
                id = "PRAGA_E131";
                break;
            case PRAGA_E132:
                description = context.getString(R.string._p_error_auth);
                id = "PRAGA_E132";
                break;
            case PRAGA_E133:
                description = context.getString(R.string._p_error_passwords);
                id = "PRAGA_E133";
                break;
            case PRAGA_E134:
                description = context.getString(R.string._p_error_format_date);
                id = "PRAGA_E134";
                break;
            case PRAGA_E135:
                description = context.getString(R.string._p_error_device_unsupported);
                id = "PRAGA_E135";
                break;
            case PRAGA_E136:
                description = context.getString(R.string._p_error_update_time);
                id = "PRAGA_E136";
                break;
            case PRAGA_E137:
                description = context.getString(R.string._p_error_card);
                id = "PRAGA_E137";
                break;
            case PRAGA_E138:
                description = context.getString(R.string._p_error_card_expiration);
                id = "PRAGA_E138";
                break;
            case PRAGA_E139:
                description = context.getString(R.string._p_error_cardholder);
                id = "PRAGA_E139";
                break;
            case PRAGA_E140:
                description = context.getString(R.string._p_error_card_cvv);
                id = "PRAGA_E140";
                break;
            case PRAGA_E141:
                description = context.getString(R.string._p_error_compare_dates);
                id = "PRAGA_E141";
                break;
            case PRAGA_E142:
                description = context.getString(R.string._p_error_phone);
                id = "PRAGA_E142";
                break;
            case PRAGA_E143:
                description = context.getString(R.string._p_error_carrier);
                id = "PRAGA_E143";
                break;
            case PRAGA_E144:
                description = context.getString(R.string._p_error_amount_supported);
                id = "PRAGA_E144";
                break;
            case PRAGA_E145:
                description = context.getString(R.string._p_error_id_request);
                id = "PRAGA_E145";
                break;
            case PRAGA_E146:
                description = context.getString(R.string._p_error_expiration_date);
                id = "PRAGA_E146";
                break;
            case PRAGA_E147:
                description = context.getString(R.string._p_error_configuration_settings);
                id = "PRAGA_E147";
                break;
            case PRAGA_E148:
                description = context.getString(R.string._p_error_configuration_ak);
                id = "PRAGA_E148";
                break;
            case PRAGA_E149:
                description = context.getString(R.string._p_error_configuration_ek);
                id = "PRAGA_E149";
                break;
            case PRAGA_E150:
                description = context.getString(R.string._p_error_configuration_uc);
                id = "PRAGA_E150";
                break;
            case PRAGA_E151:
                description = context.getString(R.string._p_error_configuration_bi);
                id = "PRAGA_E151";
                break;
            case PRAGA_E152:
                description = context.getString(R.string._p_error_reader_charging);
                id = "PRAGA_E152";
                break;
            case PRAGA_E153:
                // This resource and the one for PRAGA_E154 are named with a p_error_ prefix and no
                // leading underscore, unlike the _p_error_ names used by every other case. They
                // must be looked up under that spelling in the string resources.
                description = context.getString(R.string.p_error_reader_already_updated);
                id = "PRAGA_E153";
                break;
            case PRAGA_E154:
                description = context.getString(R.string.p_error_no_scanned_devices);
                id = "PRAGA_E154";
                break;

            // From here on, the resource suffix repeats the code number. For example, PRAGA_E045
            // reads R.string._p_error_emv_45 and reports id "PRAGA_E045". These cases appear in
            // the same order as the constants are declared.
            case PRAGA_E030:
                description = context.getString(R.string._p_error_emv_30);
                id = "PRAGA_E030";
                break;

            case PRAGA_E031:
                description = context.getString(R.string._p_error_emv_31);
                id = "PRAGA_E031";
                break;

            // This case assigns no id, so the result keeps the initial "PRAGA_E032" set before the
            // switch. Traced through: getError(ctx, PRAGA_E032) sets description to the
            // _p_error_emv_32 text, breaks, and then the setters store id "PRAGA_E032" with that
            // text. The outcome matches the other cases only as long as that initializer stays
            // unchanged.
            case PRAGA_E032:
                description = context.getString(R.string._p_error_emv_32);
                break;

            case PRAGA_E033:
                description = context.getString(R.string._p_error_emv_33);
                id = "PRAGA_E033";
                break;

            case PRAGA_E034:
                description = context.getString(R.string._p_error_emv_34);
                id = "PRAGA_E034";
                break;

            case PRAGA_E035:
                description = context.getString(R.string._p_error_emv_35);
                id = "PRAGA_E035";
                break;

            case PRAGA_E036:
                description = context.getString(R.string._p_error_emv_36);
                id = "PRAGA_E036";
                break;

            case PRAGA_E037:
                description = context.getString(R.string._p_error_emv_37);
                id = "PRAGA_E037";
                break;

            case PRAGA_E038:
                description = context.getString(R.string._p_error_emv_38);
                id = "PRAGA_E038";
                break;

            case PRAGA_E039:
                description = context.getString(R.string._p_error_emv_39);
                id = "PRAGA_E039";
                break;

            case PRAGA_E040:
                description = context.getString(R.string._p_error_emv_40);
                id = "PRAGA_E040";
                break;

            case PRAGA_E041:
                description = context.getString(R.string._p_error_emv_41);
                id = "PRAGA_E041";
                break;

            case PRAGA_E042:
                description = context.getString(R.string._p_error_emv_42);
                id = "PRAGA_E042";
                break;

            case PRAGA_E043:
                description = context.getString(R.string._p_error_emv_43);
                id = "PRAGA_E043";
                break;

            case PRAGA_E044:
                description = context.getString(R.string._p_error_emv_44);
                id = "PRAGA_E044";
                break;

            case PRAGA_E045:
                description = context.getString(R.string._p_error_emv_45);
                id = "PRAGA_E045";
                break;

            case PRAGA_E046:
                description = context.getString(R.string._p_error_emv_46);
                id = "PRAGA_E046";
                break;

            case PRAGA_E047:
                description = context.getString(R.string._p_error_emv_47);
                id = "PRAGA_E047";
                break;

            case PRAGA_E048:
                description = context.getString(R.string._p_error_emv_48);
                id = "PRAGA_E048";
                break;

            case PRAGA_E049:
                description = context.getString(R.string._p_error_emv_49);
                id = "PRAGA_E049";
                break;

            case PRAGA_E050:
                description = context.getString(R.string._p_error_emv_50);
                id = "PRAGA_E050";
                break;

            case PRAGA_E051:
                description = context.getString(R.string._p_error_emv_51);
                id = "PRAGA_E051";
                break;

            case PRAGA_E052:
                description = context.getString(R.string._p_error_emv_52);
                id = "PRAGA_E052";
                break;

            case PRAGA_E053:
                description = context.getString(R.string._p_error_emv_53);
                id = "PRAGA_E053";
                break;

            case PRAGA_E054:
                description = context.getString(R.string._p_error_emv_54);
                id = "PRAGA_E054";
                break;

            case PRAGA_E055:
                description = context.getString(R.string._p_error_emv_55);
                id = "PRAGA_E055";
                break;

            case PRAGA_E056:
                description = context.getString(R.string._p_error_emv_56);
                id = "PRAGA_E056";
                break;

            case PRAGA_E057:
                description = context.getString(R.string._p_error_emv_57);
                id = "PRAGA_E057";
                break;

            case PRAGA_E058:
                description = context.getString(R.string._p_error_emv_58);
                id = "PRAGA_E058";
                break;

            case PRAGA_E059:
                description = context.getString(R.string._p_error_emv_59);
                id = "PRAGA_E059";
                break;

            case PRAGA_E060:
                description = context.getString(R.string._p_error_emv_60);
                id = "PRAGA_E060";
                break;

            case PRAGA_E061:
                description = context.getString(R.string._p_error_emv_61);
                id = "PRAGA_E061";
                break;

            case PRAGA_E062:
                description = context.getString(R.string._p_error_emv_62);
                id = "PRAGA_E062";
                break;

            case PRAGA_E063:
                description = context.getString(R.string._p_error_emv_63);
                id = "PRAGA_E063";
                break;

            case PRAGA_E064:
                description = context.getString(R.string._p_error_emv_64);
                id = "PRAGA_E064";
                break;

            case PRAGA_E065:
                description = context.getString(R.string._p_error_emv_65);
                id = "PRAGA_E065";
                break;

            case PRAGA_E066:
                description = context.getString(R.string._p_error_emv_66);
                id = "PRAGA_E066";
                break;

            case PRAGA_E067:
                description = context.getString(R.string._p_error_emv_67);
                id = "PRAGA_E067";
                break;

            case PRAGA_E068:
                description = context.getString(R.string._p_error_emv_68);
                id = "PRAGA_E068";
                break;

            case PRAGA_E069:
                description = context.getString(R.string._p_error_emv_69);
                id = "PRAGA_E069";
                break;

            case PRAGA_E070:
                description = context.getString(R.string._p_error_emv_70);
                id = "PRAGA_E070";
                break;

            case PRAGA_E071:
                description = context.getString(R.string._p_error_emv_71);
                id = "PRAGA_E071";
                break;

            case PRAGA_E072:
                description = context.getString(R.string._p_error_emv_72);
                id = "PRAGA_E072";
                break;

            case PRAGA_E073:
                description = context.getString(R.string._p_error_emv_73);
                id = "PRAGA_E073";
                break;

            case PRAGA_E074:
                description = context.getString(R.string._p_error_emv_74);
                id = "PRAGA_E074";
                break;

            case PRAGA_E075:
                description = context.getString(R.string._p_error_emv_75);
                id = "PRAGA_E075";
                break;

            case PRAGA_E076:
                description = context.getString(R.string._p_error_emv_76);
                id = "PRAGA_E076";
                break;

            case PRAGA_E077:
                description = context.getString(R.string._p_error_emv_77);
                id = "PRAGA_E077";
                break;

            case PRAGA_E078:
                description = context.getString(R.string._p_error_emv_78);
                id = "PRAGA_E078";
                break;

            case PRAGA_E079:
                description = context.getString(R.string._p_error_emv_79);
                id = "PRAGA_E079";
                break;

            // PRAGA_E090 is the only code above 079 in this group. It follows the same rule as the
            // cases before it and reads R.string._p_error_emv_90 with id "PRAGA_E090".
            case PRAGA_E090:
                description = context.getString(R.string._p_error_emv_90);
                id = "PRAGA_E090";
                break;

            // Every declared constant has its own case above, so this branch is reached only by a
            // constant added without one. It then resets id to an empty string instead of keeping
            // the "PRAGA_E032" initializer, and the description stays empty. A caller receives a
            // PragaError with two empty fields rather than an exception.
            default:
                id = "";
                break;
        }
        // The two setters run once, after the switch, so every path fills the bean the same way,
        // including the default branch. Only id and description are set here, and any other state
        // on PragaError keeps whatever its constructor gives it.
        pragaError.setId(id);
        pragaError.setDescription(description);

        // A fresh instance is returned on each call, so callers may modify it without affecting
        // later lookups for the same constant.
        return pragaError;
    }
}
