/*
 * Builds each ticket use case together with the api object that TicketModelFactory supplies for
 * it. Every method returns a new instance, so callers share no state between use cases.
 */
package com.kf5.sdk.ticket.mvp.usecase;

import com.kf5.sdk.ticket.mvp.model.TicketModelFactory;

public class TicketUseCaseFactory{

    public static SubmitRatingUseCase createRatingUseCase(){
        return new SubmitRatingUseCase(TicketModelFactory.createSubmitRatingApi());
    }

    public static SubmitCommentUseCase createCommentUseCase(){
        return new SubmitCommentUseCase(TicketModelFactory.createSubmitCommentApi());
    }

    public static SatisfactionUseCase createSatisfactionUseCase(){
        return new SatisfactionUseCase(TicketModelFactory.createSatisfactionApi());
    }

    public static CreateTicketUseCase createTicketUseCase(){
        return new CreateTicketUseCase(TicketModelFactory.createTicketApi());
    }

    /**
     * This method returns a SubmitSatisfactionUseCase wired to the submit-satisfaction api.
     */
    public static SubmitSatisfactionUseCase createFieldsUseCase(){
        return new SubmitSatisfactionUseCase(TicketModelFactory.createSubmitSatisfactionApi());
    }
}
