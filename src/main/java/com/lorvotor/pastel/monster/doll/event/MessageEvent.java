package com.lorvotor.pastel.monster.doll.event;

/** EventBus event MengActivity1 subscribes to. */
public class MessageEvent {
}
