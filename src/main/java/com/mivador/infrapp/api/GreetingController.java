/*
 * Answers /greeting with a numbered greeting; the shared AtomicLong gives each call, even
 * concurrent ones, its own count starting at 1.
 */
package com.mivador.infrapp.api;

import java.util.concurrent.atomic.AtomicLong;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class GreetingController {

    private final AtomicLong counter = new AtomicLong();

    @RequestMapping("/greeting")
    public String greeting() {
        return "Greeting, no. " + counter.incrementAndGet();
    }
}
