// Stand-in for the data grid's container (stubs/): not the real product, only what this project needs.
package org.openspaces.pu;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.openspaces.core.GigaSpace;
import org.openspaces.events.EventDriven;
import org.openspaces.events.EventTemplate;
import org.openspaces.events.adapter.SpaceDataEvent;
import org.openspaces.events.polling.Polling;
import org.openspaces.events.polling.TriggerHandler;
import org.openspaces.events.polling.trigger.TriggerOperationHandler;
import org.springframework.context.ApplicationEvent;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.event.ContextClosedEvent;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.util.ClassUtils;

/**
 * Loads a processing unit from META-INF/spring/pu.xml on the classpath and runs a polling container
 * on the context's GigaSpace for each bean whose class carries @EventDriven and @Polling. Closing
 * the context (Ctrl-C included) stops the consumers and waits for them.
 */
public class ProcessingUnitContainer {

    private volatile boolean running = true;
    private final List<Thread> consumers = new ArrayList<>();

    public static void main(String[] args) {
        start().registerShutdownHook();
    }

    public static ConfigurableApplicationContext start() {
        ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("META-INF/spring/pu.xml");
        ProcessingUnitContainer container = new ProcessingUnitContainer();
        GigaSpace gigaSpace = context.getBean(GigaSpace.class);
        context.getBeansWithAnnotation(EventDriven.class).forEach((name, bean) -> {
            Polling polling = AnnotationUtils.findAnnotation(ClassUtils.getUserClass(bean), Polling.class);
            if (polling != null) {
                container.poll(name, bean, gigaSpace, polling);
            }
        });
        context.addApplicationListener((ApplicationEvent event) -> {
            if (event instanceof ContextClosedEvent) {
                container.stop();
            }
        });
        return context;
    }

    private void poll(String name, Object bean, GigaSpace gigaSpace, Polling polling) {
        Object template = invoke(bean, EventTemplate.class);
        // Every polled bean must declare a @TriggerHandler method in this stub, or start fails,
        // whereas the product's polling container treats a trigger handler as optional and
        // otherwise takes with the event template.
        TriggerOperationHandler trigger = (TriggerOperationHandler) invoke(bean, TriggerHandler.class);
        Method listener = annotated(bean, SpaceDataEvent.class);
        for (int i = 0; i < polling.concurrentConsumers(); i++) {
            Thread consumer = new Thread(() -> {
                while (running) {
                    try {
                        Object received = trigger.triggerReceive(template, gigaSpace, polling.receiveTimeout());
                        if (received == null) {
                            continue;
                        }
                        Object taken = gigaSpace.take(trigger.isUseTriggerAsTemplate() ? received : template,
                                polling.receiveTimeout());
                        if (taken == null) {
                            continue;
                        }
                        // The listener is called with the taken entry as its only argument,
                        // whereas the product can also pass arguments such as the GigaSpace; a
                        // listener declaring them fails here, and its taken entry is lost.
                        Object result = listener.invoke(bean, taken);
                        if (result != null) {
                            gigaSpace.write(result);
                        }
                    } catch (InvocationTargetException e) {
                        e.getCause().printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, name + "-consumer-" + i);
            consumers.add(consumer);
            consumer.start();
        }
    }

    private void stop() {
        running = false;
        consumers.forEach(Thread::interrupt);
        for (Thread consumer : consumers) {
            try {
                consumer.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private static Object invoke(Object bean, Class<? extends Annotation> annotation) {
        try {
            return annotated(bean, annotation).invoke(bean);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Method annotated(Object bean, Class<? extends Annotation> annotation) {
        for (Method method : ClassUtils.getUserClass(bean).getDeclaredMethods()) {
            if (method.isAnnotationPresent(annotation)) {
                method.setAccessible(true);
                return method;
            }
        }
        throw new IllegalStateException(bean.getClass().getName() + " has no @" + annotation.getSimpleName() + " method");
    }
}
