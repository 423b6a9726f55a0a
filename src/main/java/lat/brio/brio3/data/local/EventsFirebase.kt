/*
 * Maps each event constant to the exact text held in value, so callers refer to a stable Kotlin
 * name while the string passed on stays as written, including its Spanish wording and prefixes
 * such as Start_, Enter_ and Success.
 */
package lat.brio.brio3.data.local

/**
 * value is the text handed to whatever consumes the event; renaming a constant leaves it
 * unchanged, but editing the string changes what every consumer receives.
 */
enum class EventsFirebase(val value: String) {

    // EVENTS VENTAS CLASICAS
    START_SALES("Start_Ventas"),
    ENTER_SEARCH("Enter_Buscar"),
    ENTER_SELECT("Enter_Seleccionar"),
    ENTER_CODE_BAR("Enter_Pistoleo"),
    ENTER_SELECT_SEARCH("Enter_Seleccion_Prods"),
    ENTER_SUGGESTED_PRICE_CLOSE("Enter_Precio_Sugerido_Cerrar"),
    ENTER_EDIT_SALE_PRICE("Enter_Editar_Precio_Venta"),
    ENTER_APPLY_PRICE("Enter_Apply_Price"),
    ENTER_CANCEL("Enter_Cancel_Price"),
    ENTER_CHARGE("Entar_Cobrar"),
    ENTER_CHARGE_EXACT("Enter_Cobro_Exacto"),
    ENTER_INPUT_EMAIL("Enter_Ingresar_Correo"),
    SUCCESS_SEND_EMAIL("Successful_Enviar_Correo"),
    /**
     * The CE_ entries mirror the classic email, print and finish events for the exact-charge flow,
     * so the two flows stay distinguishable by value.
     */
    ENTER_INPUT_EMAIL_COBRO_EXACTO("Enter_CE_Ingresar_Correo"),
    SUCCESS_SEND_EMAIL_COBRO_EXACTO("Successful_CE_Enviar_Correo"),
    SUCCESS_PRINT("Successful_Imprimir"),
    SUCCESS_FINISH("Successful_Terminar"),
    SUCCESS_PRINT_COBRO_EXACTO("Successful_CE_Imprimir"),
    SUCCESS_FINISH_COBRO_EXACTO("Successful_CE_Terminar"),

    // EVENTS VENTAS CON CREDITO
    ENTER_CASH("Enter_Efectivo"),
    ENTER_CARD("Enter_Cobro_Tarjeta"),
    ENTER_CREDIT("Enter_Fiado"),
    ENTER_EDIT_AMOUNT("Enter_Editar_Monto"),
    ENTER_CONFIRM("Enter_Confirmar"),

    // EVENTS REPORTES
    ENTER_REPORTS("Enter_Reportes"),
    ENTER_ACCOUNT_STATUS("Enter_Estado_Cuenta"),
    ENTER_SELECT_DATES("Enter_Seleccionar_Fechas"),
    ENTER_SEE_DETAIL("Enter_Ver_Detalle"),
    ENTER_SEE_DETAIL_SALES("Enter_Ver_Detalle_Ventas"),

    // EVENTS TICKETS
    ENTER_SEND_TICKET("Enter_Enviar_Ticket"),
    ENTER_PRINT_TICKET("Enter_Imprimir_Ticket"),
    ENTER_INPUT_EMAIL_TICKET("Enter_Correo_Ticket"),
    /**
     * Its value differs from SUCCESS_SEND_EMAIL's only in the Success versus Successful prefix, so
     * the two remain separate strings.
     */
    SUCCESS_SEND_TICKET("Success_Enviar_Correo"),
    ENTER_BACK_TICKET("Enter_Atras_Ticket"),

    // CREAR NUEVO USUARIO
    START_CREATE_ACCOUNT_USER("Start_CrearCuentaUsuario"),
    SUCCESS_CREATE_ACCOUNT_USER("Successful_CrecarCuentaUsuario"),

    // YOMP EXPRESS
    START_OPEN_CATALOG("Start_Abrir_Catálogo"),
    ENTER_ORDER_MOBILE("Enter_Ingresar_Orden"),
    SUCCESS_YOMP_EXPRESS("Succesful_Yomp_Express")
}
