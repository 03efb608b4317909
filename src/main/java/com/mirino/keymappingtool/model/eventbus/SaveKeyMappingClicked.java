package com.mirino.keymappingtool.model.eventbus;

/**
 * Has no fields, so the event type itself is the whole message.
 */
public class SaveKeyMappingClicked {
    //DO NOTHING
}
