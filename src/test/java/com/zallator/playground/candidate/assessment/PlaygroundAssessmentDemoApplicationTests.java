/*
 * Tests run the application on a random port and check the home page and the H2 console. Two tests
 * share the test context and send real HTTP requests through TestRestTemplate. The other two call
 * homePage, which starts a separate context with its own command-line arguments so the
 * deployment-environment property can differ per case. The injected DataSource confirms the
 * file-based H2 URL that the details page is expected to show.
 */
package com.zallator.playground.candidate.assessment;

import static org.assertj.core.api.Assertions.assertThat;

import java.sql.Connection;

import javax.sql.DataSource;

import com.zallator.playground.candidate.assessment.controller.AdminDbConsoleController;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;

/**
 * RANDOM_PORT starts a real server, so TestRestTemplate resolves relative paths such as "/"
 * against it.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class PlaygroundAssessmentDemoApplicationTests {

    @Autowired
    private TestRestTemplate restTemplate;

    @Autowired
    private DataSource dataSource;

    @Test
    void servesPlainGreetingToAnyOriginWithoutDeploymentEnvironment() {
        HttpHeaders headers = new HttpHeaders();
        // Setting an Origin makes the request cross-origin, so the response should carry
        // Access-Control-Allow-Origin, expected here to be the wildcard.
        headers.setOrigin("https://elsewhere.example");
        ResponseEntity<String> response = restTemplate.exchange("/", HttpMethod.GET, new HttpEntity<>(headers), String.class);

        assertThat(response.getStatusCode().value()).isEqualTo(200);
        assertThat(response.getHeaders().getContentType().isCompatibleWith(MediaType.TEXT_HTML)).isTrue();
        assertThat(response.getHeaders().getAccessControlAllowOrigin()).isEqualTo("*");
        // No k8s.db.env is set in the shared context, so the body is the plain greeting rather
        // than the details page.
        assertThat(response.getBody()).isEqualTo("Welcome to Playground Engineering Environment");
    }

    @Test
    void servesH2ConsoleOverTheDatabaseThePageNames() throws Exception {
        assertThat(restTemplate.getForEntity("/h2-console/", String.class).getStatusCode().value()).isEqualTo(200);
        try (Connection connection = dataSource.getConnection()) {
            // This URL is the same one the details-page test expects to find in the page body.
            assertThat(connection.getMetaData().getURL()).isEqualTo("jdbc:h2:file:./src/main/resources/test");
        }
    }

    @Test
    void servesDatabaseAccessDetailsWhenDeploymentEnvironmentIsSet() {
        // With k8s.db.env=dev, the page switches to the titled HTML view with access details.
        assertThat(homePage("--k8s.db.env=dev"))
                .contains("<title>Playground Engineering Environment</title>", "Database access details",
                        "jdbc:h2:file:./src/main/resources/test");
    }

    @Test
    void decryptsEncryptedDeploymentEnvironment() {
        // ENC(...) of an empty string: only its decryption gives the plain greeting
        assertThat(homePage("--k8s.db.env=ENC(nUL8iNrDb24vJVwIjaN2Vw3WNwvxTBe1oy7tSO64dqx3TBG6B/oK3LhhJ/iU5aJg)",
                "--jasypt.encryptor.password=playground")).isEqualTo("Welcome to Playground Engineering Environment");
    }

    /**
     * server.port=0 keeps this extra context from clashing with the shared test server. The
     * try-with-resources block closes the context before returning. The controller method is
     * called directly, without going through HTTP.
     */
    private static String homePage(String... args) {
        try (ConfigurableApplicationContext context = new SpringApplicationBuilder(PlaygroundAssessmentDemoApplication.class)
                .properties("server.port=0").run(args)) {
            return context.getBean(AdminDbConsoleController.class).getWelcomePage().getBody();
        }
    }
}
