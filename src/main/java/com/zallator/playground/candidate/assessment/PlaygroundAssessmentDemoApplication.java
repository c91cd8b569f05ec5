/*
 * Starts the Spring Boot application with encryptable property support enabled, then logs a
 * startup message once the context is running.
 */
package com.zallator.playground.candidate.assessment;

import com.ulisesbocchio.jasyptspringboot.annotation.EnableEncryptableProperties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
@EnableEncryptableProperties
public class PlaygroundAssessmentDemoApplication {

    private static final Logger log = LoggerFactory.getLogger(PlaygroundAssessmentDemoApplication.class);

    public static void main(String[] args) {
        // run returns only after the context has started; a startup failure throws here, so the
        // log line below is skipped.
        SpringApplication.run(PlaygroundAssessmentDemoApplication.class, args);
        log.info("PlaygroundCandidateDemo app has been started successfully ..."); //NOSONAR
    }
}
