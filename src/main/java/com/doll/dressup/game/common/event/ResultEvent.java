package com.doll.dressup.game.common.event;

/** EventBus event PhotoActivity subscribes to. */
public class ResultEvent {
}
